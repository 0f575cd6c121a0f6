/*
 * Binds one bulk-toggle row of a TV vendor list, setting the title, the consent switch and a
 * status text from a BulkItem, then wiring switch and key callbacks that forward to an optional
 * vendor listener. The companion's factory inflates the row layout, and its private helpers are
 * what those callbacks run. A toggle first notifies the listener and then writes the new state
 * back into the item, so a later bind of the same item shows the current value.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.adapters.BulkItem
import io.didomi.sdk.core.listener.TVOnRecyclerItemListener
import io.didomi.sdk.switchlibrary.RMSwitch
import io.didomi.sdk.ui.tvviewholders.BulkViewHolder
import io.didomi.sdk.utils.TVUtils
import io.didomi.sdk.vendors.TVVendorsViewModel

internal class BulkVendorViewHolder(
    rootView: View,
    focusListener: OnFocusRecyclerViewListener
) : BulkViewHolder(rootView, focusListener) {
    /**
     * Kept so the key listener and getRootView can reach the inflated row.
     */
    private val rootView: View

    init {
        this.rootView = rootView
    }

    fun bind(
        bulkItem: BulkItem,
        model: TVVendorsViewModel,
        vendorListener: TVOnRecyclerItemListener<Vendor>?
    ) {
        this.titleView.setText(bulkItem.title)
        // The switch is set before the status text because textFromSwitchState reads the switch's
        // isChecked, not the item.
        this.switchViewConsent.isChecked = bulkItem.isChecked
        this.statusTextView.setText(
            VendorsAdapterUtils.textFromSwitchState(
                this.switchViewConsent.isChecked, model
            )
        )
        // Holders are rebound to other items, so old observers are cleared first; otherwise a
        // toggle would also fire for a previously bound BulkItem.
        this.switchViewConsent.removeSwitchObservers()
        this.switchViewConsent.addSwitchObserver { switchView: RMSwitch, isChecked: Boolean ->
            onBulkSwitchToggled(
                vendorListener,
                bulkItem,
                switchView,
                isChecked
            )
        }
        rootView.setOnKeyListener { view, i, keyEvent ->
            onItemKey(
                vendorListener,
                view,
                i,
                keyEvent
            )
        }

        TVUtils.enableSwitch(this.switchViewConsent)
    }

    fun getRootView(): View {
        return rootView
    }

    companion object {
        fun from(
            parent: ViewGroup,
            focusListener: OnFocusRecyclerViewListener
        ): BulkVendorViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val rootView = layoutInflater.inflate(R.layout.item_tv_bulk_purpose, parent, false)
            return BulkVendorViewHolder(rootView, focusListener)
        }

        private fun onItemKey(
            listener: TVOnRecyclerItemListener<Vendor>?, view: View?, keyCode: Int, event: KeyEvent?
        ): Boolean {
            // Only DPAD left reaches the listener, and a null listener is skipped.
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> if (listener != null) {
                    listener.onItemLeftClicked()
                }
            }

            // Returning false leaves the key unconsumed, so default focus handling still runs.
            return false
        }

        private fun onBulkSwitchToggled(
            listener: TVOnRecyclerItemListener<Vendor>?, item: BulkItem, switchView: RMSwitch?, isChecked: Boolean
        ) {
            if (listener != null) {
                // When the listener is null this call is skipped, but the item's state below is
                // still updated.
                listener.onBulkToggled(isChecked)
            }
            // Keep the item's checked state in sync with the switch
            item.isChecked = isChecked
        }
    }
}
