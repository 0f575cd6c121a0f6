/*
 * Binds one vendor row: the title with its tag bitmaps, a tristate switch set up through the
 * inherited setVendor, and a click handler. A click on the row in the bulk position cycles the
 * bulk state. Any other click disables the row, stores the vendor as selected in the view model
 * and notifies the listener. The row stays disabled until revert runs, either at the end of bind
 * or in updateSwitchState.
 */
package io.didomi.sdk.vendors.mobile.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.didomi.sdk.R
import io.didomi.sdk.Vendor
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import io.didomi.sdk.vendors.VendorsViewModel

/**
 * The ViewHolder for each vendor item view.
 */
internal class VendorsItemViewHolder(
    itemView: View,
    model: VendorsViewModel,
    listener: VendorsAdapter.OnVendorAdapterListener,
    private val iabTagBitmap: Bitmap,
    private val iabTagMargin: Bitmap
) : VendorsSwitchableViewHolder(itemView, model, listener), VendorsViewHolder.Recyclable {

    companion object {
        const val ID = 3
    }

    private val titleView by lazy {
        itemView.findViewById<TextView>(R.id.vendor_item_title)
    }
    private val switchView by lazy {
        itemView.findViewById<RMTristateSwitch>(R.id.vendor_item_switch)
    }
    private val arrowView by lazy {
        itemView.findViewById<ImageView>(R.id.vendor_item_detail_indicator)
    }

    fun bind(position: Int) {
        val vendor = model.allRequiredVendors[position]

        titleView.text = model.getVendorNameWithTag(titleView.context, vendor, iabTagMargin, iabTagBitmap)

        // Vendors whose state is not handled get their switch hidden and its observers removed
        // through recycle.
        if (model.shouldHandleState(vendor)) {
            switchView.setVendor(vendor)
        } else {
            recycle()
        }

        itemView.setOnClickListener { view ->
            if (view.isBelowBulkAction) {
                handleBulkActionChange()
            } else {
                // Disabling first makes further taps do nothing until revert re-enables the row.
                disable()
                model.setSelectedVendor(vendor)
                model.initializeSelectedVendorStates(vendor)
                listener.onVendorItemSelected()
            }
        }

        arrowView.setColorFilter(model.themeColor)
        revert()
    }

    override fun disable() {
        itemView.isEnabled = false
        switchView.isEnabled = false
    }

    override fun revert() {
        switchView.isEnabled = true
        itemView.isEnabled = true
    }

    override fun recycle() {
        // A zero animation duration and no observers leave the hidden switch inert while the
        // holder waits for reuse.
        with(switchView) {
            animationDuration = 0
            removeSwitchObservers()
            visibility = View.GONE
        }
        itemView.setOnClickListener(null)
    }

    fun updateSwitchState(vendor: Vendor) {
        if (model.shouldHandleState(vendor)) {
            switchView.setVendor(vendor)
        }
        revert()
    }
}
