/*
 * Key listener that reports a legitimate-interest selection to the vendor detail listener when the
 * D-pad right key is released.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.View

import io.didomi.sdk.vendors.TVOnVendorDetailListener

internal class LegIntKeyListener(private val listener: TVOnVendorDetailListener?) :
    View.OnKeyListener {
    override fun onKey(
        v: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Select the legInt
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
            // With a null listener the key release does nothing.
            listener?.onLegIntClicked()
        }
        return false
    }
}
