package io.didomi.sdk

import io.didomi.sdk.purpose.BulkPurpose
import io.didomi.sdk.purpose.TVOnPurposeToggleListener
import io.didomi.sdk.switchlibrary.RMSwitch

/**
 * Observer for the switches.
 * Calls the original listener first and then keeps the consent state.
 */
internal class SwitchObserver(private val listener: TVOnPurposeToggleListener?,
                              private val purpose: BulkPurpose) : RMSwitch.RMSwitchObserver {
    override fun onCheckStateChange(switch: RMSwitch, isChecked: Boolean) {
        // The listener runs before purpose.isChecked is updated, so during the callback the
        // purpose still holds the old value.
        listener?.onBulkToggled(isChecked)

        purpose.isChecked = isChecked
    }
}
