/*
 * Shows a list of TVVendorAdditionalInfoItem rows in a RecyclerView, using each item's typeId to
 * pick one of four view holders. getItemViewType returns typeId, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder casts the item to the subtype that holder expects. Only
 * title and description holders receive item data.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class ItemListAdapter(private val list: MutableList<TVVendorAdditionalInfoItem>) : RecyclerView.Adapter<ItemViewHolder>() {

    init {
        // Stable ids let RecyclerView keep views across updates; they depend on getItemId
        // returning a distinct id for each item.
        setHasStableIds(true)
    }

    override fun getItemCount() = list.size

    override fun getItemId(position: Int) = list[position].id

    /**
     * The value returned here becomes viewType in onCreateViewHolder, so every typeId must be 1 to
     * 4.
     */
    override fun getItemViewType(position: Int) = list[position].typeId

    /**
     * Example: an item with typeId 3 gets a DescriptionViewHolder, and any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        when (viewType) {
            1 -> HeaderViewHolder(
                HeaderItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            2 -> VendorTitleViewHolder(
                VendorTitleBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            3 -> DescriptionViewHolder(
                DescriptionItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            4 -> FooterViewHolder(
                FooterItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            else -> throw ClassCastException("Unknown viewType $viewType")
        }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The cast assumes the item at this position has the subtype its holder expects; header
        // and footer holders match neither branch and are left unbound.
        when (holder) {
            is VendorTitleViewHolder -> holder.bind(list[position] as TVVendorAdditionalInfoItem.Title)
            is DescriptionViewHolder -> holder.bind(list[position] as TVVendorAdditionalInfoItem.Description)
        }
    }
}
