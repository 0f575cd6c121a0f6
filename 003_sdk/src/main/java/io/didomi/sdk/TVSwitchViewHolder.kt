/*
 * Binds a consent row on TV. It shows the text and status and sets the switch state without firing
 * callbacks or animating, then reports later toggles and D-pad right presses to the detail
 * callback.
 */
package io.didomi.sdk

import android.view.KeyEvent
import io.didomi.sdk.view.ctv.DidomiTVSwitch

class TVSwitchViewHolder(private val binding: TvVendorDetailConsentBinding): BaseViewHolder(binding) {

    fun bind(consent: ListItem.Consent, callback: VendorDetailAdapter.DetailItemCallback) {
        binding.titleText.text = consent.text
        binding.statusText.text = if (consent.checked) consent.statusOn else consent.statusOff
        binding.consentSwitch.apply {
            // The callback is cleared and animation is disabled before isChecked is restored, so a
            // recycled holder neither reports a toggle nor animates. Animation is re-enabled later
            // through post.
            this.callback = null
            this.animate = false
            this.isChecked = consent.checked
            this.callback = object : DidomiTVSwitch.CheckedChangeCallback {
                override fun onCheckedChanged(switch: DidomiTVSwitch, isChecked: Boolean) {
                    binding.statusText.text = if (isChecked) consent.statusOn else consent.statusOff
                    callback.onConsentToggled(isChecked)
                }
            }
            // Clicking the row performs a click on the switch.
            itemView.setOnClickListener {
                callOnClick()
            }
            post {
                animate = true
            }
        }
        // Only the key-up of D-pad right is consumed; other keys return false so normal focus
        // handling continues.
        itemView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                callback.onCookiesClick()
                true
            } else {
                false
            }
        }
    }
}
