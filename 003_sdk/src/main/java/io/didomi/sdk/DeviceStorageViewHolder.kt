/*
 * Binds a device storage disclosure row with an arrow link: it shows the disclosure text and, on a
 * click or on releasing D-pad right, reports the disclosure's index through the detail callback.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.View

internal class DeviceStorageViewHolder(private val binding: TvVendorDetailArrowLinkBinding) :
    BaseViewHolder2(binding) {

    fun bind(deviceStorageDisclosure: ListItem.DeviceStorageDisclosure2, callback: VendorDetailAdapter.DetailItemCallback) {
        binding.arrowLinkText.text = deviceStorageDisclosure.text
        itemView.setOnClickListener {
            onDisclosureClicked(callback, deviceStorageDisclosure, it)
        }

        itemView.setOnKeyListener { _view, keyCode, event ->
            onKeyRightClick(itemView, _view, keyCode, event)
        }
    }

    private fun onDisclosureClicked(callback: VendorDetailAdapter.DetailItemCallback, disclosure: ListItem.DeviceStorageDisclosure2, _view: View) {
        callback.onItemSelected(disclosure.index)
    }

    private fun onKeyRightClick(
        target: View,
        _view: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Only a DPAD_RIGHT key-up is consumed and turned into a click; key-down and every other
        // key return false so default focus handling goes on.
        return when {
            (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) -> false
            (event.action != KeyEvent.ACTION_UP) -> false
            else -> {
                target.callOnClick()
                true
            }
        }
    }
}
