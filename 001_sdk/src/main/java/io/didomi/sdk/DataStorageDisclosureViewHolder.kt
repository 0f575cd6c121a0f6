/*
 * Inflates a title-and-arrow row for a TV list of device storage disclosures and, on each bind,
 * sets its title and attaches a key listener that links the row to one disclosure, the shared
 * disclosures view model and an optional detail listener.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.ui.tvviewholders.TitleArrowViewHolder
import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel
import io.didomi.sdk.vendors.TVOnVendorDetailListener

class DataStorageDisclosureViewHolder(
    internal val rootView: View, focusListener: OnFocusRecyclerViewListener
) : TitleArrowViewHolder(rootView, focusListener) {

    companion object {
        fun from(
            parent: ViewGroup, focusListener: OnFocusRecyclerViewListener
        ): DataStorageDisclosureViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // The parent is passed only for layout parameters; attachToRoot is false because the
            // list adds the view itself.
            val view = layoutInflater.inflate(R.layout.item_tv_title_arrow, parent, false)

            return DataStorageDisclosureViewHolder(view, focusListener)
        }
    }

    fun bind(
        title: String,
        disclosure: DeviceStorageDisclosure,
        disclosureListener: TVOnVendorDetailListener?,
        model: DeviceStorageDisclosuresViewModel
    ) {
        super.bind(title)
        // Each bind replaces the previous key listener, so a recycled row always acts on the
        // disclosure it was last bound to.
        rootView.setOnKeyListener(DisclosureKeyListener(model, disclosure, disclosureListener))
    }
}
