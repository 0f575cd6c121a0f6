/*
 * Adapts a plain lambda to the switch's checked-change callback, passing on only the new checked
 * state.
 */
package io.didomi.sdk

import io.didomi.sdk.view.ctv.DidomiTVSwitch

internal class CallbackSwitchListener(private val callback: (isChecked: Boolean) -> Unit) :
  DidomiTVSwitch.CheckedChangeCallback {
  override fun onCheckedChanged(switch: DidomiTVSwitch, isChecked: Boolean) {
    callback.invoke(isChecked)
  }
}
