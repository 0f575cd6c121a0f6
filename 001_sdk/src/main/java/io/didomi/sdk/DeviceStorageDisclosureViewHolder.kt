/*
 * Shows a device storage disclosure title row. It sets the title text and shows the divider only
 * when the item asks for one.
 */
package io.didomi.sdk

import android.view.View

/**
 * A view holder for the device storage disclosure
 */
internal class DeviceStorageDisclosureViewHolder(
    private val binding: VendorDetailSectionTitleBinding
) : BaseViewHolder(binding) {

    fun bind(
        deviceStorageDisclosureTitle: VendorDetailListItem.DeviceStorageDisclosureTitle
    ) {
        updateUI(deviceStorageDisclosureTitle)
    }

    private fun updateUI(
        deviceStorageDisclosureTitle: VendorDetailListItem.DeviceStorageDisclosureTitle
    ) {
        // Uses GONE rather than INVISIBLE, so a row without a divider reserves no space for it.
        binding.divider.visibility =
            if (deviceStorageDisclosureTitle.hasDivider)
                View.VISIBLE
            else
                View.GONE

        binding.title.text = deviceStorageDisclosureTitle.text
    }
}
