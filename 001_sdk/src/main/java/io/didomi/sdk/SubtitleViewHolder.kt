/*
 * Shows a ListItem9.Subtitle label in the root text view and uses the same label as its
 * accessibility focus description.
 */
package io.didomi.sdk

internal class SubtitleViewHolder(private val binding: PurposeAdditionalInfoSubtitleBinding) :
    BindingViewHolder7(binding) {

    fun bind(subtitle: ListItem9.Subtitle) {
        binding.root.run {
            AccessibilityUtils.applyAccessibilityInfo(
                this,
                focusDescription = subtitle.label
            )
            text = subtitle.label
        }
    }
}
