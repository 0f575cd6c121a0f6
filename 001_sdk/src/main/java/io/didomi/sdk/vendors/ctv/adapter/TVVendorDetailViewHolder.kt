package io.didomi.sdk.vendors.ctv.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A [RecyclerView.ViewHolder] used to display data related to a [Vendor] in the vendor's
 * detail view.
 */
internal abstract class TVVendorDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
