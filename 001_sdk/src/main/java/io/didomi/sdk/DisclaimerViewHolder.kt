/*
 * Binds a disclaimer list item by copying its label into the bound label view.
 */
package io.didomi.sdk

internal class DisclaimerViewHolder(private val binding: DisclaimerBinding) :
    BaseViewBindingHolder(binding) {

    fun bindDisclaimer(disclaimer: ListItem.Disclaimer) {
        binding.label.text = disclaimer.label
    }
}
