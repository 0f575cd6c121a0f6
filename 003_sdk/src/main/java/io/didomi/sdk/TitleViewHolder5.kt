/*
 * Fills a title row's title, list description and vendors count text views from one
 * ContentItemTitle.
 */
package io.didomi.sdk

internal class TitleViewHolder5(private val binding: TvPurposeVendorsTitleBinding) : BindingViewHolder(binding) {

    fun bind(title: ContentItem.ContentItemTitle) {
        binding.titleText.text = title.title
        binding.typeText.text = title.listDescription
        binding.countText.text = title.vendorsCount
    }
}
