/*
 * Binds a status-switch row whose switch layout is inflated from a ViewStub on the first bind and
 * reused on later binds. bind sets up the inflation, and bindSwitch fills in texts, accessibility
 * and the click handler. A click sends the flipped checked value to the adapter callback, as
 * either a toggle or a status change.
 */
package io.didomi.sdk

import android.view.View
import androidx.core.view.isVisible

/**
 * ViewHolder for a switch item: a click either toggles the consent directly or changes the status.
 * Layout: didomi_view_tv_item_switch.xml
 */
internal class SwitchViewHolder(private val binding: StatusSwitchBinding) : BaseViewBindingHolder(binding) {
    /**
     * Null until the stub inflates; once set, later binds skip inflation.
     */
    private var switchBinding: SwitchTvItemBinding? = null

    fun bind(consent: PurposeDetailItem.StatusSwitch, callback: PurposeDetailAdapter.ItemCallback) {
        switchBinding.let {
            if (it == null) {
                // switch not yet bound
                binding.switchStub.apply {
                    // The listener is set before inflate() so that the binding is created and
                    // bindSwitch runs as part of the inflation.
                    setOnInflateListener { _, inflated ->
                        switchBinding = SwitchTvItemBinding.bind(inflated)
                        bindSwitch(consent, callback)
                    }
                    layoutResource = R.layout.didomi_view_tv_item_switch
                    inflate()
                }
            } else {
                // Already inflated previously, reuse it.
                bindSwitch(consent, callback)
            }
        }
    }

    private fun bindSwitch(statusSwitch: PurposeDetailItem.StatusSwitch, callback: PurposeDetailAdapter.ItemCallback) {
        switchBinding?.let {
            it.title.text = statusSwitch.title
            it.subtitle.apply {
                text = statusSwitch.subtitle
                isVisible = statusSwitch.subtitle.isNotBlank()
            }
            it.status.text = statusSwitch.status
            it.root.applyAccessibility(statusSwitch.accessibility)
            it.root.setOnClickListener { onSwitchClicked(statusSwitch, callback, it) }
            // announce the pending state once, then clear it
            statusSwitch.stateToAnnounce?.also { state ->
                it.root.post {
                    setStateDescription(it, state)
                }
                statusSwitch.stateToAnnounce = null
            }
        }
    }

    private fun onSwitchClicked(
        item: PurposeDetailItem.StatusSwitch,
        callback: PurposeDetailAdapter.ItemCallback,
        view: View
    ) {
        // The item itself is not changed here: a checked item sends false.
        val isChecked = !item.isChecked
        if (item.isForConsent) {
            // directly trigger toggle
            callback.onToggleChanged(isChecked)
        } else {
            // trigger status update
            callback.onStatusChanged(isChecked)
        }
    }

    private fun setStateDescription(views: SwitchTvItemBinding, state: String) {
        views.root.applyAccessibilityState(null, state)
    }
}
