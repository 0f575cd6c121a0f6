/*
 * Fills a vendors-title row with the title, list description and vendor count from a
 * ListItem.Title.
 */
package io.didomi.sdk

internal class TitleViewHolder(private val binding: TvPurposeVendorsTitleBinding) : BindingViewHolder2(binding) {

    fun bind(title: ListItem.Title) {
        binding.title.text = title.title
        binding.type.text = title.listDescription
        binding.count.text = title.vendorsCount
    }
}
