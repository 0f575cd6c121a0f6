/*
 * Binds a bulk on/off row on a TV screen. The switch's state is set with no callback attached and
 * animation off, so the caller's callback never fires for the bound state. Animation is turned
 * back on in a later UI pass. A click anywhere on the row is forwarded to the switch's own click
 * handling.
 */
package io.didomi.sdk

import io.didomi.sdk.view.ctv.DidomiTVSwitch

internal class BulkToggleViewHolder(private val binding: TvVendorBulkBinding) : BaseBulkViewHolder(binding) {

    fun bind(item: ListItem2.BulkItem, onSwitchChange: (Boolean) -> Unit) {
        binding.titleText.text = item.title
        binding.statusText.text = item.status

        binding.bulkSwitch.apply {
            // Detach the old listener first, because a recycled holder may still carry the
            // previous item's callback, which setting checked would otherwise fire.
            callback = null
            animate = false
            checked = item.checked
            callback = CallbackSwitchListener(onSwitchChange)

            post { enableAnimation(this) }
        }

        binding.root.setOnClickListener {
            performRootClick(binding)
        }
    }

    internal class CallbackSwitchListener(private val onSwitchChange: (Boolean) -> Unit) : DidomiTVSwitch.CheckedChangeCallback {
        override fun onCheckedChanged(switch: DidomiTVSwitch, enabled: Boolean) {
            onSwitchChange(enabled)
        }
    }
}

private fun enableAnimation(didomiTVPurposeSwitch: DidomiTVSwitch) {
    didomiTVPurposeSwitch.animate = true
}

private fun performRootClick(binding: TvVendorBulkBinding) {
    binding.bulkSwitch.callOnClick()
}
