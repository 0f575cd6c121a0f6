/*
 * Row holder that shows a title item's text in its title view.
 */
package io.didomi.sdk

class TitleViewHolder4(
    private val binding: TvPurposeTitleBinding
) : BaseViewHolder(binding) {

    fun bindTitle(title: ConsentListItem.TitleItem) {
        binding.titleView.text = title.text
    }
}
