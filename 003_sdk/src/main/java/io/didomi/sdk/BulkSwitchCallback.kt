/*
 * Adapts DidomiTVSwitch checked changes to a plain Boolean lambda, forwarding only the new state.
 */
package io.didomi.sdk

import io.didomi.sdk.view.ctv.DidomiTVSwitch

internal class BulkSwitchCallback(private val callback: (Boolean) -> Unit) : DidomiTVSwitch.CheckedChangeCallback {

    override fun onCheckedChanged(switch: DidomiTVSwitch, isChecked: Boolean) {
        callback.invoke(isChecked)
    }
}
