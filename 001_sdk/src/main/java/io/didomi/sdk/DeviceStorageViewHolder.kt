/*
 * Binds a device-storage disclosure row in the TV vendor detail list: it sets the link text,
 * applies the item's accessibility settings and reports clicks to the callback.
 */
package io.didomi.sdk

import io.didomi.sdk.VendorDetailAdapter.VendorDetailCallback

internal class DeviceStorageViewHolder(
    private val binding: DidomiHolderTvVendorDetailArrowLinkBinding,
) : VendorDetailViewHolder(binding) {

    fun bindItem(
        deviceStorageDisclosure: VendorDetailListItem.DeviceStorageDisclosure,
        callback: VendorDetailCallback
    ) {
        binding.linkText.text = deviceStorageDisclosure.text
        itemView.let { iv ->
            AccessibilityUtils.applyAccessibility(iv, deviceStorageDisclosure.accessibility)
            iv.setOnClickListener {
                // The callback receives the disclosure's own index, not the adapter position of
                // this row.
                callback.onVendorToggled(deviceStorageDisclosure.index)
            }
        }
    }
}
