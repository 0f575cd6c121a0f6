/*
 * Binds a description item into the root text view, using the same text for both its accessibility
 * information and its displayed content.
 */
package io.didomi.sdk

internal class DescriptionViewHolder3(private val binding: DidomiHolderTvVendorDescriptionBinding) :
    BindingViewHolder8(binding) {

    fun bindDescription(description: ListItem6.DescriptionItem) {
        binding.apply {
            root.apply {
                AccessibilityUtils.applyAccessibilityInfo(
                    this,
                    description.text
                )
                text = description.text
            }
        }
    }
}
