/*
 * Binds an additional data processing item: sets its text and applies its accessibility settings
 * to the row.
 */
package io.didomi.sdk

internal class TextItemViewHolder(val binding: DidomiHolderTvPurposeDataProcessingItemBinding) :
    BindingViewHolder9(binding) {

    fun bind(item: ListItem7.AdditionalDataProcessingItem) {
        with(binding) {
            itemText.text = item.text
            root.applyAccessibility(item.accessibility)
        }
    }
}
