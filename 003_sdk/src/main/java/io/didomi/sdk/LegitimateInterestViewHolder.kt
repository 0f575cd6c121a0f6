package io.didomi.sdk

import android.view.KeyEvent
import io.didomi.sdk.view.ctv.DidomiTVSwitch

internal class LegitimateInterestViewHolder(
        private val binding: LegitimateInterestItemBinding
) : BaseViewHolder2(binding) {


    fun bind(legitimateInterest: ListItem.LegitimateInterestItem, callback: VendorDetailAdapter.DetailItemCallback) {
        // Set the text
        binding.titleText.text = legitimateInterest.text

        // Set the status value
        val text = if (legitimateInterest.checked) {
            legitimateInterest.statusOn
        } else {
            legitimateInterest.statusOff
        }
        binding.statusText.text = text

        // Set the switch
        val legSwitch = binding.consentSwitch
        // Cleared before setChecked, so applying the bound state on a recycled holder cannot reach
        // the previous item's callback.
        legSwitch.callback = null
        legSwitch.setChecked(legitimateInterest.checked)
        legSwitch.callback = object : DidomiTVSwitch.CheckedChangeCallback {
            override fun onCheckedChanged(switch: DidomiTVSwitch, isChecked: Boolean) {
                // Update the status text
                binding.statusText.text = if (isChecked) {
                    legitimateInterest.statusOn
                } else {
                    legitimateInterest.statusOff
                }
                // The status text is updated before the toggle is reported, so the row already
                // shows the new state.
                callback.onLegitimateInterestToggled(isChecked)
            }
        }
        // Clicking the item toggles the switch
        itemView.setOnClickListener {
            // Routes through the switch's own click handling, so the toggle goes through its
            // callback.
            legSwitch.callOnClick()
        }

        // Enable animations after the initial state is set
        legSwitch.post {
            legSwitch.setAnimate(true)
        }

        // Use the right arrow key to trigger the link for vendor
        itemView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                // Trigger the callback
                callback.onVendorLinkClick()
                // Only the right-key release is consumed. Other keys return false so default focus
                // navigation keeps working.
                true
            } else {
                false
            }
        }
    }
}
