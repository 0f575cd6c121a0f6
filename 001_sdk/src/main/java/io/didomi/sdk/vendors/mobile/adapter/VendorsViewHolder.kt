/*
 * Base holder giving vendor rows the shared view model and adapter listener; Recyclable declares
 * recycle, which VendorsItemViewHolder uses to hide and detach its switch.
 */
package io.didomi.sdk.vendors.mobile.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.vendors.VendorsViewModel

/**
 * The ViewHolder for each vendor item view.
 */
internal abstract class VendorsViewHolder(
    itemView: View,
    protected val model: VendorsViewModel,
    protected val listener: VendorsAdapter.OnVendorAdapterListener
) : RecyclerView.ViewHolder(itemView) {

    interface Recyclable {
        fun recycle()
    }
}
