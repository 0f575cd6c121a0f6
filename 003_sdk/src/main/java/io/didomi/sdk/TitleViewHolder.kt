/*
 * Holder for a title row in a list; it shows the title text.
 */
package io.didomi.sdk

internal class TitleViewHolder(
    private val binding: TvVendorTitleBinding
) : BaseBulkViewHolder(binding) {

    fun bindTitle(title: ListItem.TitleItem) {
        binding.title.text = title.text
    }
}
