/*
 * RecyclerView adapter for the vendor list, with four view types: header (0), bulk toggle (1),
 * vendor row (2) and index count (3). The adapter holds its own mutable copy of VendorItem
 * entries, and each item supplies both its view type and its stable id. Binding attaches toggle
 * listeners that first update the holder and then report to VendorAdapterCallback, and click
 * handling changes when touch exploration is on. updateVendor patches rows in place and assumes
 * the header sits at index 0, with the bulk row at index 1 when one is present.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle

internal class VendorListAdapter(
    private val list: MutableList<VendorItem>,
    private val themeProvider: ThemeProvider,
    private val callback: VendorAdapterCallback
) : RecyclerView.Adapter<ThemedViewHolder>() {

    init {
        // Stable ids let RecyclerView keep row identity across rebinds, so getItemId on each item
        // must stay unique and unchanging for that item.
        setHasStableIds(true)
    }

    override fun getItemCount() = list.count()
    override fun getItemId(position: Int): Long = list[position].getItemId()
    override fun getItemViewType(position: Int): Int = list[position].getTypeId()

    /**
     * viewType comes from getTypeId, so the numbers here must match those ids; any other value
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder = when (viewType) {
        0 -> PreferenceHeaderViewHolder2(
            themeProvider,
            PreferenceHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        1 -> ToggleViewHolder(
            themeProvider,
            VendorsBulkActionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        2 -> VendorItemViewHolder(
            themeProvider,
            VendorsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        3 -> CountViewHolder(
            themeProvider,
            VendorIndexItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        else -> throw Throwable("viewType '$viewType' is unknown")
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // Each branch casts the item to the subtype its holder expects, so an item whose type id
        // disagrees with its subclass throws ClassCastException.
        val item = list[position]

        when (holder) {
            is PreferenceHeaderViewHolder2 -> holder.bind(item as VendorItem.Header) {
                callback.onHeaderClicked()
            }
            is ToggleViewHolder -> {
                item as VendorItem.Bulk
                holder.bind(item, BulkToggleListener(holder, item, this))

                holder.itemView.setOnClickListener {
                    onBulkItemClicked(holder, item, this@VendorListAdapter, it)
                }
            }
            is CountViewHolder -> {
                holder.bindCount(item as VendorItem.Index)

                // Row clicks for the index are wired only when touch exploration is off.
                if (!getTouchExplorationEnabled(holder.itemView.context)) {
                    holder.setOnClickCallback(callback)
                }
            }
            is VendorItemViewHolder -> {
                item as VendorItem.Vendor

                holder.bindVendor(item, VendorToggleListener(holder, item, this)) {
                    callback.getVendorState(item.vendor)
                }

                // With touch exploration on, the whole row gets the click listener; otherwise only
                // the details control does.
                if (getTouchExplorationEnabled(holder.itemView.context)) {
                    holder.bindClickListener(item, callback)
                } else {
                    holder.bindDetailsClickListener(item, callback)
                }
            }
        }
    }

    private fun onBulkItemClicked(
        holder: ToggleViewHolder,
        data: VendorItem.Bulk,
        adapter: VendorListAdapter,
        ignoredView: View
    ) {
        // Reuses the holder's current state, then notifies the callback with no state, so the null
        // default applies, unlike BulkToggleListener, which passes the new state.
        holder.updateState(data, holder.getState())
        adapter.callback.onVendorBulkToggleChanged()
    }

    fun setItems(list: List<VendorItem>) {
        // Copies into the adapter's own list and rebinds everything, so later changes to the
        // caller's list do not reach the adapter.
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun updateVendor(vendor: VendorItem.Vendor, bulk: VendorItem.Bulk?) {
        // Matches by vendor id; when no row matches, nothing changes, not even the bulk row.
        val oldItem = list.firstOrNull {
            it is VendorItem.Vendor && it.vendor.id == vendor.vendor.id
        }

        oldItem?.let {
            (it as VendorItem.Vendor).let {
                // The new item inherits the old row's position, which is an offset among vendor
                // rows only.
                vendor.position = it.position
            }

            // The offset skips the header, plus the bulk row when one is given: position 3 becomes
            // index 4, or index 5 with bulk.
            val vendorListIndex = if (bulk == null) {
                vendor.position + 1
            } else {
                list[1] = bulk
                notifyItemChanged(1)
                vendor.position + 2
            }

            list[vendorListIndex] = vendor
            notifyItemChanged(vendorListIndex)
        }
    }

    companion object

    private class BulkToggleListener(
        private val holder: ToggleViewHolder,
        private val item: VendorItem.Bulk,
        private val adapter: VendorListAdapter
    ) : DidomiToggle.ToggleListener {

        override fun onToggleChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
            // The holder is updated before the callback runs, so the row already shows the new
            // state when the callback fires.
            holder.updateState(item, state)
            adapter.callback.onVendorBulkToggleChanged(state)
        }
    }

    private class VendorToggleListener(
        private val holder: VendorItemViewHolder,
        private val item: VendorItem.Vendor,
        private val adapter: VendorListAdapter
    ) : DidomiToggle.ToggleListener {

        override fun onToggleChanged(toggle: DidomiToggle, state: DidomiToggle.State) {
            holder.updateToggleState(item, state)
            adapter.callback.onVendorToggleChanged(item.vendor, state)
        }
    }

    internal interface VendorAdapterCallback {
        /**
         * Implemented by the screen that hosts the list; getVendorState is passed as a lambda to
         * bindVendor, so vendor details are fetched through the callback rather than stored in the
         * item.
         */
        fun onHeaderClicked()
        fun onVendorBulkToggleChanged(state: DidomiToggle.State? = null)
        fun onVendorClicked(vendor: InternalVendor)
        fun onVendorToggleChanged(vendor: InternalVendor, state: DidomiToggle.State)
        fun getVendorState(vendor: InternalVendor): VendorItem.Vendor.DetailedInfo
    }
}
