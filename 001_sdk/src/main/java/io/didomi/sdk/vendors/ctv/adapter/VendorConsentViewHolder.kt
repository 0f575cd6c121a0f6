/*
 * Binds a TV row holding a switch to the selected vendor's consent state, with the switch checked
 * only when that state equals 2. Toggles are reported to the model and shown in the status text
 * through VendorsAdapterUtils. Releasing the right D-pad key calls the detail listener's consent
 * callback. from() inflates the purpose row layout.
 */
package io.didomi.sdk.vendors.ctv.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.R
import io.didomi.sdk.VendorsAdapterUtils
import io.didomi.sdk.ui.tvviewholders.SwitchViewHolder
import io.didomi.sdk.vendors.TVOnVendorDetailListener
import io.didomi.sdk.vendors.TVVendorsViewModel

internal class VendorConsentViewHolder(
    val rootView: View,
    focusListener: OnFocusRecyclerViewListener
) :
    SwitchViewHolder(
        rootView,
        focusListener
    ) {
    fun bind(model: TVVendorsViewModel, vendorDetailListener: TVOnVendorDetailListener?) {
        titleView.text = model.consentDataProcessingTitle
        // Observers from an earlier bind are removed before isChecked is set, so restoring the
        // state below cannot reach a previous bind's observer or report a toggle to the model.
        switchViewConsent.removeSwitchObservers()
        switchViewConsent.isChecked =
            model.selectedVendorConsentState.value == 2
        switchViewConsent.addSwitchObserver { _, isChecked ->
            model.onDetailVendorSwitchToggled(isChecked)
            statusTextView.text =
                VendorsAdapterUtils.textConsentFromSwitchState(isChecked, model)
        }
        // The observer is added after the switch state is set, so the first label is filled in
        // here from that state.
        statusTextView.text =
            VendorsAdapterUtils.textConsentFromSwitchState(switchViewConsent.isChecked, model)

        rootView.setOnKeyListener { _, keyCode, event ->
            if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && KeyEvent.ACTION_UP == event.action) {
                vendorDetailListener?.onConsentClicked()
            }
            // Returning false keeps the event unconsumed, so focus navigation still runs.
            false
        }
    }

    companion object {
        fun from(parent: ViewGroup, focusListener: OnFocusRecyclerViewListener): VendorConsentViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_tv_purpose, parent, false)
            return VendorConsentViewHolder(view, focusListener)
        }
    }
}
