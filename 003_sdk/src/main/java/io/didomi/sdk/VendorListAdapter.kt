/*
 * RecyclerView adapter over a mutable list of vendor rows, where each row picks its holder by
 * typeId: 0 for a header, 1 for a bulk toggle and 2 for a single vendor. Binding connects each row
 * to a VendorListCallback, so toggles and clicks are reported outward while the holder redraws its
 * own state at once. The adapter owns the list and mutates it in place. setItems swaps the whole
 * content, while updateVendor writes single rows at indexes computed from the vendor's position
 * field.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * The adapter that handles vendor list items.
 */
internal class VendorListAdapter(
    private val list: MutableList<VendorListItem>,
    private val themeProvider: ThemeProvider,
    private val callback: VendorListCallback
) : RecyclerView.Adapter<ThemedViewHolder>() {

    companion object

    interface VendorListCallback {
        fun onVendorToggleChanged(vendor: InternalVendor, state: DidomiToggle.State)
        fun getVendorState(vendor: InternalVendor): VendorListItem.VendorItem.DetailedInfo
        fun onVendorDetailsClicked(vendor: InternalVendor)
        fun onVendorBulkToggleChanged(value: DidomiToggle.State? = null)
        fun onHeaderClicked()
    }

    /**
     * Ids come from each item's stableId, which lets RecyclerView keep holders matched to items
     * across notifyDataSetChanged.
     */
    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = list.size

    override fun getItemId(position: Int): Long = list[position].stableId

    override fun getItemViewType(position: Int): Int = list[position].typeId

    /**
     * Any typeId other than 0, 1 or 2 throws here, so every item type must map to one of these
     * values.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> HeaderViewHolder(
                themeProvider,
                VendorsHeaderBinding.inflate(layoutInflater, parent, false)
            )
            1 -> ToggleItemViewHolder(
                themeProvider,
                VendorsBulkActionBinding.inflate(layoutInflater, parent, false)
            )
            2 -> VendorViewHolder(
                themeProvider,
                VendorsItemBinding.inflate(layoutInflater, parent, false)
            )
            else -> throw Throwable("viewType '$viewType' is unknown")
        }
    }

    @Suppress("ComplexMethod", "LongMethod")
    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // The item is cast to the class its holder expects, so an item's typeId must agree with
        // its class or the cast throws.
        val item = list[position]
        when (holder) {
            is HeaderViewHolder -> {
                val headerItem = (item as VendorListItem.HeaderItem)
                holder.bind(headerItem) {
                    callback.onHeaderClicked()
                }
            }
            is ToggleItemViewHolder -> {
                val bulkItem = item as VendorListItem.BulkItem

                holder.bindWithCallback(
                    bulkItem,
                    object : DidomiToggle.StateChangeListener {
                        override fun onStateChanged(
                            toggle: DidomiToggle,
                            state: DidomiToggle.State
                        ) {
                            // update state
                            holder.bindState(
                                bulkItem,
                                state
                            )
                            callback.onVendorBulkToggleChanged(state)
                        }
                    }
                )
                // Tapping the row advances the toggle through nextToggleState and reports with no
                // argument, so the callback receives its default null; the toggle's own listener
                // passes the new state instead.
                holder.itemView.setOnClickListener {
                    val state: DidomiToggle.State = holder.nextToggleState()
                    holder.bindState(
                        bulkItem,
                        state
                    )
                    callback.onVendorBulkToggleChanged()
                }
            }
            is VendorViewHolder -> {
                val vendorItem: VendorListItem.VendorItem =
                    (item as VendorListItem.VendorItem)

                holder.bindVendor(
                    vendorItem,
                    object : DidomiToggle.StateChangeListener {
                        override fun onStateChanged(
                            toggle: DidomiToggle,
                            state: DidomiToggle.State
                        ) {
                            // update state
                            holder.bindToggleState(
                                vendorItem,
                                state
                            )
                            callback.onVendorToggleChanged(
                                vendorItem.vendor,
                                state
                            )
                        }
                    },
                    { callback.getVendorState(vendorItem.vendor) }
                )
                // With accessibility enabled the holder gets setClickCallback, otherwise
                // setDetailsCallback; both receive the same item and callback.
                if (holder.itemView.context.getAccessibilityManager().isEnabled) {
                    holder.setClickCallback(vendorItem, this.callback)
                } else {
                    holder.setDetailsCallback(vendorItem, this.callback)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<VendorListItem>) {
        // The adapter's own list is cleared and refilled rather than replaced, so the list given
        // to the constructor remains the backing store.
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun updateVendor(vendor: VendorListItem.VendorItem, bulk: VendorListItem.BulkItem?) {
        // Vendor rows follow one leading row, plus the bulk row at index 1 when a bulk item is
        // given. For vendor.position 3, the row written is 4 without a bulk item and 5 with one;
        // in the second case index 1 is also overwritten and refreshed.
        val indexLowerBound = if (bulk == null) {
            vendor.position + 1
        } else {
            this.list[1] = bulk
            notifyItemChanged(1)
            vendor.position + 2
        }
        list[indexLowerBound] = vendor
        notifyItemChanged(indexLowerBound)
    }
}
