/*
 * Shows an arrow-link row in the purpose detail list. It sets the button text and accessibility,
 * and sends clicks to the adapter callback.
 */
package io.didomi.sdk

internal class LinkViewHolder(private val binding: DidomiHolderTvPurposeDetailArrowLinkBinding) : BaseViewBindingHolder(binding) {

    fun bind(callback: PurposeDetailAdapter.ItemCallback, link: ListItem4.ArrowLink) {
        binding.button.text = link.text

        AccessibilityUtils.applyAccessibility(itemView, link.accessibility)

        itemView.setOnClickListener {
            callback.onItemSelected()
        }
    }
}
