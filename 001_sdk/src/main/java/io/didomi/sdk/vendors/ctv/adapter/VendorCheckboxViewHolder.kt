/*
 * Binds a TV list row with a checkbox to the vendor view model's legitimate interest state. The
 * checkbox is set from the model's selected state, and each click flips it, reports the new value
 * to the model and updates the status label. Releasing the right D-pad key on the row calls the
 * detail listener's legitimate interest callback. Rows are created through from(), which inflates
 * the checkbox layout.
 */
package io.didomi.sdk.vendors.ctv.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.R
import io.didomi.sdk.ui.tvviewholders.CheckboxViewHolder
import io.didomi.sdk.vendors.TVOnVendorDetailListener
import io.didomi.sdk.vendors.TVVendorsViewModel

internal class VendorCheckboxViewHolder(
    rootView: View,
    focusListener: OnFocusRecyclerViewListener
) :
    CheckboxViewHolder(
        rootView,
        focusListener
    ) {
    fun bind(model: TVVendorsViewModel, vendorDetailListener: TVOnVendorDetailListener?) {
        // If the state has no value yet, the checkbox keeps the checked state it had from any
        // earlier bind; any value other than 2 checks it.
        model.selectedVendorLegIntState.value?.let {
            legIntCheckbox.isChecked = (it != 2)
        }
        legIntCheckbox.setOnClickListener {
            // The handler toggles the checkbox itself, then passes the new value to the model and
            // refreshes the label, so the box, the model and the label stay in step.
            legIntCheckbox.isChecked = !legIntCheckbox.isChecked
            model.onLegIntSwitchToggled(legIntCheckbox.isChecked)
            statusTextView.text =
                if (legIntCheckbox.isChecked) model.vendorLegIntOnLabel else model.vendorLegIntOffLabel
        }
        titleView.text = model.legitimateInterestDataProcessingTitle
        // This is set after the click listener is installed and reads the checkbox as just
        // restored, so the first label matches the box.
        statusTextView.text =
            if (legIntCheckbox.isChecked) model.vendorLegIntOnLabel else model.vendorLegIntOffLabel

        rootView.setOnKeyListener { _, keyCode, event ->
            if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && KeyEvent.ACTION_UP == event.action) {
                vendorDetailListener?.onLegIntClicked()
            }
            // Returning false leaves the key event unconsumed, so default focus movement still
            // handles it.
            false
        }
    }

    companion object {
        fun from(parent: ViewGroup, focusListener: OnFocusRecyclerViewListener): VendorCheckboxViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_tv_checkbox, parent, false)
            return VendorCheckboxViewHolder(view, focusListener)
        }
    }
}
