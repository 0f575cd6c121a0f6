/*
 * Binds a section-title row by copying the SectionTitle's text into its title view.
 */
package io.didomi.sdk

class TitleViewHolder3(
    private val binding: PurposeDetailSectionTitleBinding
) : BaseViewBindingHolder(binding) {

    fun bindTitle(title: ListItem4.SectionTitle) {
        binding.title.text = title.text
    }
}
