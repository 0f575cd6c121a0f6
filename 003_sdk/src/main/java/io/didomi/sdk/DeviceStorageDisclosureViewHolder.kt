/*
 * Binds a device-storage disclosure title to a section-title row, showing the divider only when
 * the item asks for one, and sets the title text.
 */
package io.didomi.sdk

import android.view.View

internal class DeviceStorageDisclosureViewHolder(
    private val binding: TvVendorDetailSectionTitleBinding
) : BaseViewHolder2(binding) {

    fun bind(deviceStorageDisclosureTitle: ListItem.DeviceStorageDisclosureTitle) {
        binding.dividerView.visibility = if (deviceStorageDisclosureTitle.hasDivider) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.titleText.text = deviceStorageDisclosureTitle.text
    }
}
