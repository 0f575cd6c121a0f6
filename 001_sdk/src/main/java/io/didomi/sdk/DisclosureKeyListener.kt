/*
 * Handles key events on one disclosure row. Releasing D-pad right stores that disclosure's
 * position as the view model's selected index, then tells the listener to open the disclosures
 * detail. All other keys fall through.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.View
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel
import io.didomi.sdk.vendors.TVOnVendorDetailListener

internal class DisclosureKeyListener(
    private val model: DeviceStorageDisclosuresViewModel,
    private val disclosure: DeviceStorageDisclosure,
    private val listener: TVOnVendorDetailListener?
) : View.OnKeyListener {
    // Selects this disclosure and opens the disclosures screen when D-pad right is released
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
            (model.getDisclosuresList())?.let {
                // indexOf returns -1 when the disclosure is not in the list. A null list leaves
                // the previous selection unchanged.
                model.selectedIndex = it.indexOf(disclosure)
            }
            listener?.onDeviceStorageDisclosuresClicked()
            // Only the UP event is consumed. The matching DOWN event returns false and gets
            // default handling.
            return true
        }

        return false
    }
}
