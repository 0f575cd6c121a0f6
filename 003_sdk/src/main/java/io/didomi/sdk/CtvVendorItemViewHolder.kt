/*
 * Binds one vendor row of a TV list: title, an IAB tag shown only when the vendor is IAB, and,
 * when the vendor has a state, a status text and a consent switch. The switch's checked changes go
 * to the caller's callback. A row click is passed on to the switch, and switch animation starts
 * only after a posted task runs.
 */
package io.didomi.sdk

import android.view.View
import io.didomi.sdk.view.ctv.DidomiTVSwitch

class CtvVendorItemViewHolder(private val binding: TvVendorItemBinding) : BaseBulkViewHolder(binding) {

    fun bind(vendor: ListItem2.VendorItem, callback: (Boolean) -> Unit) {
        binding.titleText.text = vendor.title
        binding.textCtvVendorItemIabtcfTag.visibility = if (vendor.iab) View.VISIBLE else View.GONE
        if (vendor.hasState) {
            binding.consentSwitch.apply {
                binding.textCtvVendorItemStatus.text = vendor.status
                binding.textCtvVendorItemStatus.visibility = View.VISIBLE
                setAnimate(false)
                isEnabled = true
                visibility = View.VISIBLE
                // Detach the callback so restoring the state does not report a change
                setCallback(null)
                isChecked = vendor.checked
                setCallback(SwitchCallback(callback))
            }
            // Selecting anywhere on the row runs the switch's own click handling.
            binding.rootLayout.setOnClickListener { view ->
                clickSwitch(binding.consentSwitch, view)
            }
            // Animations are only enabled once the initial state has been drawn
            binding.consentSwitch.post {
                enableAnimation(binding.consentSwitch)
            }
        } else {
            binding.textCtvVendorItemStatus.visibility = View.GONE
            // With no state the switch keeps its layout space as INVISIBLE. Its callback is
            // cleared so a reused row reports no changes.
            binding.consentSwitch.apply {
                isEnabled = false
                visibility = View.INVISIBLE
                setCallback(null)
            }
        }
    }

    private fun clickSwitch(dtvs: DidomiTVSwitch, view: View?) {
        dtvs.callOnClick()
    }

    private fun enableAnimation(dtvs: DidomiTVSwitch) {
        dtvs.setAnimate(true)
    }

    /**
     * Adapts the switch callback interface to the lambda, passing only the new checked value.
     */
    private class SwitchCallback constructor(private val callback: (Boolean) -> Unit) :
        DidomiTVSwitch.CheckedChangeCallback {
        override fun onCheckedChanged(switch: DidomiTVSwitch, isChecked: Boolean) {
            callback(isChecked)
        }
    }
}
