/*
 * Binds a TV switch row to the selected vendor's consent state. The switch is set from the model.
 * Toggles are pushed to the model and shown in the status label. Right-key releases on the row
 * report a consent selection to the vendor detail listener. The companion factory inflates the
 * purpose row layout for new instances.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.didomi.sdk.switchlibrary.RMSwitch
import io.didomi.sdk.ui.tvviewholders.SwitchViewHolder
import io.didomi.sdk.vendors.TVOnVendorDetailListener
import io.didomi.sdk.vendors.TVVendorsViewModel
import io.didomi.sdk.vendors.VendorsViewModel

class VendorConsentViewHolder(
    rootView: View,
    focusListener: OnFocusRecyclerViewListener
) :
    SwitchViewHolder(rootView, focusListener) {

    fun getRootView(): View {
        return consentRoot
    }

    private val consentRoot = rootView

    fun bind(model: TVVendorsViewModel, vendorDetailListener: TVOnVendorDetailListener?) {
        // Set title
        titleView.text = (model as VendorsViewModel).consentDataProcessingTitle
        // Clearing observers first means a recycled holder no longer updates a previously bound
        // model. It also means setting the initial state below reaches no observer.
        switchViewConsent.removeSwitchObservers()
        // Caution, this is set before the listener is added
        switchViewConsent.isChecked = model.selectedVendorConsentState.value == 2
        // Set purpose status
        statusTextView.text = VendorsAdapterUtils.textConsentFromSwitchState(switchViewConsent.isChecked, model)

        // Click listener
        switchViewConsent.addSwitchObserver(object : RMSwitch.RMSwitchObserver {
            override fun onCheckStateChange(
                rmSwitch: RMSwitch?,
                isChecked: Boolean
            ) {
                model.onDetailVendorSwitchToggled(isChecked)
                statusTextView.text = VendorsAdapterUtils.textConsentFromSwitchState(isChecked, model)
            }
        })

        // Key listener
        consentRoot.setOnKeyListener(ConsentKeyListener(vendorDetailListener))
    }

    companion object {
        fun from(
            parent: ViewGroup, focusListener: OnFocusRecyclerViewListener
        ): VendorConsentViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_tv_purpose, parent, false)
            return VendorConsentViewHolder(view, focusListener)
        }
    }
}
