/*
 * Shows a content item's list text in a purpose vendors row.
 */
package io.didomi.sdk

internal class TextViewHolder(private val binding: TvPurposeVendorsContentBinding) :
    BindingViewHolder3(binding) {

    fun bind(content: ContentItem.ContentItemContent) {
        binding.rootView.text = content.list
    }
}
