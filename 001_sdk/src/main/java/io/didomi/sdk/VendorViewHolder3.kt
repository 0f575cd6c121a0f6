/*
 * Binds a vendor to a TV list row, filling title and status and showing or hiding the IAB TCF tag
 * and status from the item's flags; clicking the row invokes the callback.
 */
package io.didomi.sdk

import androidx.core.view.isVisible

internal class VendorViewHolder3(private val binding: TvVendorItemBinding) : TvVendorsViewHolder(binding) {
    fun bind(vendor: VendorListItem.VendorItem, callback: () -> Unit) {
        binding.apply {
            title.text = vendor.title
            status.text = vendor.status
            iabtcfTag.isVisible = vendor.showIabtcfTag
            status.isVisible = vendor.showStatus
            itemView.apply {
                AccessibilityUtils.applyAccessibility(this, vendor.accessibility)
                setOnClickListener { callback.invoke() }
            }
        }
    }
}
