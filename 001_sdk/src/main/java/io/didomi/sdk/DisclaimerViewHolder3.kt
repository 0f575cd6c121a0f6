/*
 * Shows a disclaimer's label as the text of the binding's root view.
 */
package io.didomi.sdk

class DisclaimerViewHolder3(private val binding: DisclaimerBinding) : BindingViewHolder4(binding) {
    fun bind(disclaimer: ListItem2.Disclaimer) {
        with (binding.root) { text = disclaimer.label }
    }
}
