/*
 * Shows a section item's text in the purpose section title view.
 */
package io.didomi.sdk

internal class SectionTitleViewHolder(private val binding: TvPurposeSectionBinding) :
    BindingViewHolder2(binding) {

    fun bindSection(section: ConsentListItem.SectionItem) {
        binding.rootTextView.text = section.text
    }
}
