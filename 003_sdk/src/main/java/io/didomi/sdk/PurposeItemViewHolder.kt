/*
 * Binds an additional data processing list item by writing its text into the row's text view.
 */
package io.didomi.sdk

class PurposeItemViewHolder(private val binding: TvPurposeDataProcessingItemBinding) : BindingViewHolder2(binding) {
    fun bind(item: ConsentListItem.AdditionalDataProcessingItem) {
        // Update binding with item data
        binding.textView.text = item.text
    }
}
