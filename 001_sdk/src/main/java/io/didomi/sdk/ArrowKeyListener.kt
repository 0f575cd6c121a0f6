/*
 * Key listener that runs the given callback when the D-pad right key is released.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.View

internal class ArrowKeyListener(private val callback: () -> Unit) : View.OnKeyListener {
    override fun onKey(
        v: View?,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
            callback()
        }
        // Returning false leaves the event unconsumed, so normal key dispatch continues.
        return false
    }
}
