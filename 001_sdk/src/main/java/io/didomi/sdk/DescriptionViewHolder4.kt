/*
 * Shows a description item's text in the root text view and also sets it as the accessibility
 * text.
 */
package io.didomi.sdk

internal class DescriptionViewHolder4(private val binding: DidomiHolderTvPurposeDescriptionBinding) : BindingViewHolder9(binding) {
    fun bind(description: ListItem7.Description) {
        binding.root.run {
            applyAccessibilityInfo(
                text = description.text
            )
            text = description.text
        }
    }
}
