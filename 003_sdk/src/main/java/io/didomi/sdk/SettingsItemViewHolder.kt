/*
 * Puts a section-title list item's text into the vendor-detail section title view.
 */
package io.didomi.sdk

internal class SettingsItemViewHolder(
    private val binding: TvVendorDetailSectionTitleBinding
) : BaseViewHolder2(binding) {

    fun bindSettings(settings: ListItem.SectionTitle) {
        binding.titleText.text = settings.text
    }
}
