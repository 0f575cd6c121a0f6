/*
 * Binds a TV checkbox row to the selected vendor's legitimate-interest state. The checkbox starts
 * from the model's state. Clicks flip it, tell the model and refresh the status label. Right-key
 * releases on the row go to the vendor detail listener. The companion factory inflates the
 * checkbox row layout for new instances.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.didomi.sdk.ui.tvviewholders.CheckboxViewHolder
import io.didomi.sdk.vendors.TVOnVendorDetailListener
import io.didomi.sdk.vendors.TVVendorsViewModel
import io.didomi.sdk.vendors.VendorsViewModel

class VendorCheckboxViewHolder(
    rootView: View,
    focusListener: OnFocusRecyclerViewListener
) :
    CheckboxViewHolder(rootView, focusListener) {
    /**
     * The model must be a VendorsViewModel, since both casts below throw ClassCastException
     * otherwise.
     */
    fun bind(model: TVVendorsViewModel, vendorDetailListener: TVOnVendorDetailListener?) {
        // Caution, this is set before the listener is added
        (model as VendorsViewModel).selectedVendorLegIntState.value?.let {
            // Every state except 2 checks the box, so state 2 leaves it unchecked. A null state
            // keeps whatever check a recycled holder already had.
            legIntCheckbox.isChecked = it != 2
        }

        // Click listener
        legIntCheckbox.setOnClickListener {
            legIntCheckbox.isChecked = !legIntCheckbox.isChecked
            model.onLegIntSwitchToggled(legIntCheckbox.isChecked)
            statusTextView.text = (if (legIntCheckbox.isChecked) model.vendorLegIntOnLabel else model.vendorLegIntOffLabel)
        }
        titleView.text = (model as VendorsViewModel).legitimateInterestDataProcessingTitle
        // Set status label
        statusTextView.text = (if (legIntCheckbox.isChecked) model.vendorLegIntOnLabel else model.vendorLegIntOffLabel)

        // Key listener
        rootView.setOnKeyListener(LegIntKeyListener(vendorDetailListener))
    }

    companion object {
        fun from(parent: ViewGroup, focusListener: OnFocusRecyclerViewListener): VendorCheckboxViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_tv_checkbox, parent, false)
            return VendorCheckboxViewHolder(view, focusListener)
        }
    }
}
