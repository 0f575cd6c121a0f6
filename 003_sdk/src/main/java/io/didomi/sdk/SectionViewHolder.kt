/*
 * Holder for a section row in a list; it shows the section's text.
 */
package io.didomi.sdk

internal class SectionViewHolder(
    private val binding: TvVendorSectionBinding
) : BaseBulkViewHolder(binding) {

    fun bindSection(section: ListItem.SectionItem) {
        binding.textView.text = section.text
    }
}
