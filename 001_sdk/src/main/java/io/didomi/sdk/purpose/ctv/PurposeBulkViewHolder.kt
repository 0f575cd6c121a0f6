/*
 * Binds the TV row that toggles all purposes at once: it shows the bulk item's title and state,
 * reports switch changes to the listener and forwards left key presses. The switch state is copied
 * back into the BulkItem, so rebinding the same item shows the last choice.
 */
package io.didomi.sdk.purpose.ctv

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.adapters.BulkItem
import io.didomi.sdk.core.listener.TVOnRecyclerItemListener
import io.didomi.sdk.switchlibrary.RMSwitch
import io.didomi.sdk.ui.tvviewholders.BulkViewHolder
import io.didomi.sdk.utils.TVUtils

internal class PurposeBulkViewHolder(
    rootView: View,
    focusListener: OnFocusRecyclerViewListener
) : BulkViewHolder(rootView, focusListener) {

    val rootView: View = rootView

    fun bind(
        bulkItem: BulkItem,
        model: TVPurposesViewModel,
        purposeListener: TVOnRecyclerItemListener<Purpose>?,
    ) {

        titleView.text = bulkItem.title

        // The new observer is not attached yet, so restoring the saved state here does not report
        // a toggle to this bind's listener.
        switchViewConsent.isChecked = bulkItem.isChecked

        // Uses the plain on/off labels, not the consent labels that single purpose rows use.
        statusTextView.text = PurposesAdapterUtils.textFromSwitchState(switchViewConsent.isChecked, model)

        // Drop observers left from a previous bind before adding the new one
        switchViewConsent.removeSwitchObservers()
        switchViewConsent.addSwitchObserver { rmSwitch: RMSwitch?, isChecked: Boolean ->
            onBulkSwitchChanged(purposeListener, bulkItem, rmSwitch, isChecked)
        }

        rootView.setOnKeyListener { view: View?, i: Int, keyEvent: KeyEvent ->
            handleBulkKey(purposeListener, view, i, keyEvent)
        }

        TVUtils.enableSwitch(switchViewConsent)
    }

    companion object {
        fun from(parent: ViewGroup, focusListener: OnFocusRecyclerViewListener): PurposeBulkViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_bulk_purpose, parent, false)
            return PurposeBulkViewHolder(view, focusListener)
        }

        private fun onBulkSwitchChanged(
            listener: TVOnRecyclerItemListener<Purpose>?,
            bulkItem: BulkItem,
            rmSwitch: RMSwitch?,
            isChecked: Boolean
        ){
            // The listener is told first, then the item stores the state for later binds.
            listener?.onBulkToggled(isChecked)
            bulkItem.isChecked = isChecked
        }

        private fun handleBulkKey(
            listener: TVOnRecyclerItemListener<Purpose>?,
            view: View?,
            i: Int,
            keyEvent: KeyEvent
        ): Boolean {
            when (i) {
                // Left notifies on both press and release and still returns false, so default
                // focus movement also runs.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    listener?.onItemLeftClicked()
                    return false
                }
            }
            return false
        }
    }


}
