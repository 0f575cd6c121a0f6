/*
 * Shows one device storage disclosure as a TV list row with a title and an arrow. A right key
 * release records the disclosure's position in the shared DeviceStorageDisclosuresViewModel and
 * then tells the vendor detail listener to open the disclosure details. The adapter builds rows
 * through the companion factory, and each row is rebound per item.
 */
package io.didomi.sdk.vendors.ctv.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.R
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.ui.tvviewholders.TitleArrowViewHolder
import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel
import io.didomi.sdk.vendors.TVOnVendorDetailListener

/**
 * A [RecyclerView.ViewHolder] to display a Data Storage Disclosure.
 */
internal class DataStorageDisclosureViewHolder(
    internal val rootView: View,
    focusListener: OnFocusRecyclerViewListener
) : TitleArrowViewHolder(rootView, focusListener) {
    /**
     * The key listener is replaced on every bind, so a recycled row always acts on the disclosure
     * it was last bound to.
     */
    fun bind(title: String, disclosure: DeviceStorageDisclosure, disclosureListener: TVOnVendorDetailListener?, model: DeviceStorageDisclosuresViewModel) {
        super.bind(title)
        // Select the disclosure and open its details when releasing the right key
        rootView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                // selectedIndex is the disclosure's position in the view model's list, or -1 if it
                // is not in it; a null list leaves selectedIndex unchanged, but the listener below
                // is still notified.
                model.getDisclosuresList()?.let { model.selectedIndex = it.indexOf(disclosure) }
                disclosureListener?.onDeviceStorageDisclosuresClicked()
                // Only the key-up of DPAD_RIGHT is consumed; its key-down and all other keys
                // return false, so default focus handling still receives them.
                true
            } else {
                false
            }
        }
    }

    companion object {
        /**
         * Creates a [DataStorageDisclosureViewHolder].
         */
        fun from(parent: ViewGroup, focusListener: OnFocusRecyclerViewListener): DataStorageDisclosureViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val rootView = layoutInflater.inflate(R.layout.item_tv_title_arrow, parent, false)

            return DataStorageDisclosureViewHolder(rootView, focusListener)
        }
    }
}
