/*
 * Shows a row with a title and an arrow, with the title handled by the base class bind. When the
 * right D-pad key is released on the row, the given callback runs. from() inflates the title-arrow
 * layout.
 */
package io.didomi.sdk.vendors.ctv.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.R
import io.didomi.sdk.ui.tvviewholders.TitleArrowViewHolder

internal class VendorTitleArrowViewHolder(
    val rootView: View,
    focusListener: OnFocusRecyclerViewListener
) :
    TitleArrowViewHolder(
        rootView,
        focusListener
    ) {
    fun bind(text: String, callback: () -> Unit) {
        super.bind(text)
        // A view holds a single key listener, so each bind replaces the previous one and a
        // recycled row only calls the latest callback.
        rootView.setOnKeyListener { _, keyCode, event ->
            if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && KeyEvent.ACTION_UP == event.action) {
                callback()
            }
            // The event is never consumed, so default key handling still applies.
            false
        }
    }

    companion object {
        fun from(parent: ViewGroup, focusListener: OnFocusRecyclerViewListener): VendorTitleArrowViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_tv_title_arrow, parent, false)
            return VendorTitleArrowViewHolder(view, focusListener)
        }
    }
}
