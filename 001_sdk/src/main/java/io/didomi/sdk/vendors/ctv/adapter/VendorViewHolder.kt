/*
 * Binds one vendor row of a TV list and routes its D-pad keys. bind fills the title, the switch
 * and the status text, then installs a switch observer that reports toggles to the listener and a
 * key listener on the root view. Key handling reads and writes the view model's canGoToDetails
 * flag, which all rows share. A right-key release opens the details only once that flag is set. An
 * up/down release or an earlier right release sets it. from inflates the row layout for a given
 * parent.
 */
package io.didomi.sdk.vendors.ctv.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.R
import io.didomi.sdk.Vendor
import io.didomi.sdk.VendorsAdapterUtils
import io.didomi.sdk.core.listener.TVOnRecyclerItemListener
import io.didomi.sdk.switchlibrary.RMSwitch
import io.didomi.sdk.ui.tvviewholders.SwitchViewHolder
import io.didomi.sdk.utils.TVUtils
import io.didomi.sdk.vendors.TVVendorsViewModel

/**
 * Holder for one vendor row in the TV vendor list: the vendor name, its status and a switch.
 * Right opens the vendor detail, left goes back to the menu.
 */
internal class VendorViewHolder(rootView: View, focusListener: OnFocusRecyclerViewListener) :
    SwitchViewHolder(rootView, focusListener) {
    /**
     * Kept as a property so bind can attach the key listener to the row's root view.
     */
    val rootView: View = rootView

    fun bind(
        vendor: Vendor,
        isSwitchChecked: Boolean,
        vendorListener: TVOnRecyclerItemListener<Vendor>?,
        model: TVVendorsViewModel
    ) {
        titleView.text = vendor.name

        // Observers are cleared before the state is set, so a recycled holder does not toggle the
        // vendor it showed before.
        switchViewConsent.removeSwitchObservers()
        switchViewConsent.isChecked = isSwitchChecked
        // The text comes from the switch's state after the assignment, not from the argument, so
        // label and switch cannot disagree.
        statusTextView.text = VendorsAdapterUtils.textFromSwitchState(switchViewConsent.isChecked, model)
        TVUtils.enableSwitch(switchViewConsent)

        switchViewConsent.addSwitchObserver { _: RMSwitch?, isChecked: Boolean ->
            statusTextView.text = VendorsAdapterUtils.textFromSwitchState(isChecked, model)
            // With a null listener a toggle only updates the status text.
            vendorListener?.onItemToggled(vendor, isChecked)
        }

        // setOnKeyListener replaces any earlier listener, so a recycled holder only reacts for the
        // vendor bound last.
        rootView.setOnKeyListener { _: View?, keyCode: Int, keyEvent: KeyEvent ->
            handleVendorKey(model, vendorListener, vendor, keyCode, keyEvent)
        }
    }

    companion object {
        fun from(
            parent: ViewGroup,
            focusListener: OnFocusRecyclerViewListener
        ): VendorViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_purpose, parent, false)
            return VendorViewHolder(view, focusListener)
        }

        private fun handleVendorKey(
            model: TVVendorsViewModel,
            listener: TVOnRecyclerItemListener<Vendor>?,
            vendor: Vendor,
            keyCode: Int,
            keyEvent: KeyEvent
        ): Boolean {
            when (keyCode) {
                // Only the release of up/down arms the flag, so moving focus onto a row prepares
                // the next right release to open details.
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> if (keyEvent.action == KeyEvent.ACTION_UP) {
                    model.canGoToDetails = true
                }
                // The action is not checked here, so both the press and the release of left call
                // onItemLeftClicked. The event is not consumed.
                KeyEvent.KEYCODE_DPAD_LEFT -> listener?.onItemLeftClicked()
                // Example: with canGoToDetails false, the first right release only sets it to
                // true. A second right release then selects the vendor and returns true.
                KeyEvent.KEYCODE_DPAD_RIGHT -> if (keyEvent.action == KeyEvent.ACTION_UP) {
                    // The vendor is selected before onItemClicked so the detail screen reads it.
                    if (model.canGoToDetails) {
                        model.setSelectedVendor(vendor)
                        listener?.onItemClicked(vendor)
                        return true
                    } else {
                        model.canGoToDetails = true
                    }
                }
                else -> return false
            }
            // Only the branch that opens the details consumes the event. Every other key falls
            // through to the default handling.
            return false
        }
    }
}
