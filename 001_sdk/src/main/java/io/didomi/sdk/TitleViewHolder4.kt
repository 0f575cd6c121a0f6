/*
 * Writes the title of a ListItem4.Title into the purpose detail title view.
 */
package io.didomi.sdk

internal class TitleViewHolder4(private val binding: PurposeDetailTitleBinding) :
    BaseViewBindingHolder(binding) {

    fun bind(title: ListItem4.Title) {
        binding.title.text = title.title
    }
}
