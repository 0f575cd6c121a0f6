/*
 * Shared base for vendor rows with a tristate switch, where bulk states are 0 (all disabled), 1
 * (mixed) and 2 (all enabled). setVendor binds a switch to one vendor, or with null to the
 * aggregate state. Its observer sends each toggle to handleSwitchObserved, which either advances
 * the bulk cycle or updates that vendor in the view model, then re-reads the switch state and
 * notifies the listener.
 */
package io.didomi.sdk.vendors.mobile.adapter

import android.view.View
import io.didomi.sdk.R
import io.didomi.sdk.Vendor
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import io.didomi.sdk.vendors.VendorsViewModel

internal abstract class VendorsSwitchableViewHolder(
    itemView: View,
    model: VendorsViewModel,
    listener: VendorsAdapter.OnVendorAdapterListener
) : VendorsViewHolder(itemView, model, listener) {

    protected abstract fun disable()

    protected abstract fun revert()

    /**
     * True only with bulk handling on and the row in the top item slot: with itemHeight 56, top 0
     * and height 56 gives 33.6 < 56, while top 56 gives 89.6 and fails.
     */
    protected val View.isBelowBulkAction
        get() = model.shouldHandleAllVendorsState &&
            (top + height * 0.6) < itemHeight

    private val itemHeight by lazy {
        itemView.resources.getDimension(R.dimen.didomi_vendors_item_height)
    }

    private fun computeBulkState() = when {
        model.allVendorsEnabled() -> 2
        model.allVendorsDisabled() -> 0
        else -> 1
    }

    protected fun handleBulkActionChange(state: Int = computeBulkState()) {
        // Cycles 0→1→2→0, so a mixed list (1) moves to 2, and unknown input moves to 1.
        val nextState = when (state) {
            0 -> 1
            1 -> 2
            2 -> 0
            else -> 1
        }
        model.updateAllVendors(nextState)
        model.onBulkVendorSwitchWasToggled(nextState)
        listener.onAllVendorSwitchChanged()
    }

    private fun handleSwitchObserved(rmts: RMTristateSwitch, vendor: Vendor, newState: Int) {
        if (itemView.isBelowBulkAction) {
            handleBulkActionChange()
            with(rmts) {
                setVendor(vendor)
            }
        } else {
            model.onVendorSwitchWasToggled()
            model.onGlobalVendorSwitchChanged(vendor, newState)

            with(rmts) {
                setVendor(vendor)
            }

            listener.onVendorSwitchChanged()
        }
    }

    protected fun RMTristateSwitch.setVendor(vendor: Vendor?) {
        animationDuration = 0
        removeSwitchObservers()
        if (vendor != null) {
            isClickable = true
            state = model.getVendorSwitchStatus(vendor)
            addSwitchObserver { _, newState ->
                handleSwitchObserved(this, vendor, newState)
            }
        } else {
            isClickable = false
            state = computeBulkState()
        }
        animationDuration = 150
        visibility = View.VISIBLE
    }
}
