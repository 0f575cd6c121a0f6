package io.didomi.sdk

/**
 * A view holder for [VendorListItem.SectionItem] view.
 *
 * @property binding the View Binding associated
 */
internal class SectionViewHolder(
    private val binding: TvVendorSectionBinding
) : VendorListViewHolder(binding) {

    /**
     * Bind the section data to the view
     *
     * @param section The [VendorListItem.SectionItem] to bind
     */
    fun bindSection(section: VendorListItem.SectionItem) {
        binding.root.apply {
            // The accessibility title and the visible text both come from section.title, so they
            // always match.
            applyAccessibilityInfo(title = section.title)
            text = section.title
        }
    }
}
