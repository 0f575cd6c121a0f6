/*
 * Feeds a TV RecyclerView with three rows about one legal type of the selected vendor: a header, a
 * title/description row with the vendor name and the legal subtitle, and a text row with the legal
 * description. The rows are built from TVVendorsViewModel when the adapter is created and again
 * whenever updateRecyclerItems is called. Each row's class picks its view type, the view type
 * picks the view holder that is created, and the holder type decides how binding is done. Stable
 * ids come from hashing each item's id.
 */
package io.didomi.sdk.vendors

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.adapters.TVReadMoreRecyclerItem
import io.didomi.sdk.ui.tvviewholders.HeaderViewHolder
import io.didomi.sdk.ui.tvviewholders.LegalDescriptionViewHolder
import io.didomi.sdk.ui.tvviewholders.TitleDescriptionViewHolder

/**
 * [RecyclerView.Adapter] subclass that manages the additional info for a vendor legal type.
 */
internal class TVVendorAdditionalInfoAdapter(
    private val model: TVVendorsViewModel,
    private val legalType: VendorLegalType
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * List positions map directly to RecyclerView adapter positions.
     */
    private var recyclerItems: MutableList<TVReadMoreRecyclerItem> = mutableListOf()

    /**
     * Rebuilds the list in place but sends no change notification, so a caller refreshing a list
     * already on screen must notify the adapter itself.
     */
    fun updateRecyclerItems() {
        recyclerItems.clear()

        recyclerItems.add(TVReadMoreRecyclerItem.HeaderItem())

        // Gives an empty title when no vendor is selected or the vendor has no name.
        val subtitle = model.selectedVendor?.value?.name ?: ""
        recyclerItems.add(
            TVReadMoreRecyclerItem.TitleDescriptionItem(
                title = subtitle,
                description = model.getLegalSubtitleText(legalType)
            )
        )

        recyclerItems.add(
            TVReadMoreRecyclerItem.TextItem(
                text = model.getLegalDescriptionText(legalType)
            )
        )
    }

    override fun getItemId(position: Int): Long {
        // Equal item ids give equal stable ids; distinct ids can still collide after hashing.
        return recyclerItems[position].id.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types come from getItemViewType below, and any other value throws.
        return when (viewType) {
            TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TEXT -> LegalDescriptionViewHolder.from(parent)
            TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TITLE_DESCRIPTION -> TitleDescriptionViewHolder.from(parent)
            TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_HEADER -> HeaderViewHolder.from(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * The when has no else branch, so these three item classes cover every case of the sealed item
     * type.
     */
    override fun getItemViewType(position: Int): Int =
        when (recyclerItems[position]) {
            is TVReadMoreRecyclerItem.HeaderItem -> TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_HEADER
            is TVReadMoreRecyclerItem.TitleDescriptionItem -> TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TITLE_DESCRIPTION
            is TVReadMoreRecyclerItem.TextItem -> TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TEXT
        }

    /**
     * Viewholder bind.
     *
     * @param holder [RecyclerView.ViewHolder] instance to bind.
     * @param position position of the item
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header holders need no binding. Each cast relies on getItemViewType having matched the
        // holder to the item at the same position.
        when (holder) {
            is LegalDescriptionViewHolder -> {
                val textItem = recyclerItems[position] as TVReadMoreRecyclerItem.TextItem
                holder.bind(text = textItem.text)
            }
            is TitleDescriptionViewHolder -> {
                val titleItem = recyclerItems[position] as TVReadMoreRecyclerItem.TitleDescriptionItem
                holder.bind(title = titleItem.title, description = titleItem.description)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int {
        return recyclerItems.size
    }

    init {
        updateRecyclerItems()
        // setHasStableIds is called here in init, before the adapter can be attached and have
        // observers, which is required for it to be allowed.
        this.setHasStableIds(true)
    }
}
