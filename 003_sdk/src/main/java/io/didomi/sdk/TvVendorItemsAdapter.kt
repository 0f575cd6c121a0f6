/*
 * Feeds a list of Attribute items to a RecyclerView, choosing each row's layout from the item's
 * viewType and identifying rows by the item's stableId. View types 1 to 4 map to header, title,
 * description and footer holders, and any other value throws when a holder is created. Only title
 * and description rows are bound to data; header and footer holders keep their inflated content.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class TvVendorItemsAdapter(private val items: List<Attribute>) :
    RecyclerView.Adapter<BindingViewHolder>() {

    init {
        // Stable ids must be enabled before the adapter is attached to a RecyclerView; the ids
        // come from each item's stableId.
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].stableId

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            1 -> ToggleViewHolder(
                VendorAdditionalInfoHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            2 -> VendorTitleViewHolder(
                VendorAdditionalInfoTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            3 -> DescriptionViewHolder(
                VendorAdditionalInfoDescriptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            4 -> ConsentItemViewHolder(
                VendorAdditionalInfoFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> throw ClassCastException("Unknown viewType $viewType")
        }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // The casts assume that an item reporting the title or description view type is that
        // Attribute subtype; a mismatch throws ClassCastException.
        when (holder) {
            is VendorTitleViewHolder -> holder.bind(items[position] as Attribute.Title)
            is DescriptionViewHolder -> holder.bind(items[position] as Attribute.Description)
        }
    }
}
