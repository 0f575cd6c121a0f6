/*
 * A RecyclerView adapter for a D-pad driven vendor list, backed by a mutable list of TVVendorItem
 * that it shares with its callers. Each item's typeId selects a view holder, and each stableId
 * serves as its stable id. While binding, it attaches focus and key listeners that forward user
 * actions to VendorListCallback. The update methods overwrite entries of that list in place and
 * then notify the changed positions, so item count and order stay the same.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.InternalVendor

internal class VendorListAdapter2(
    private val callback: VendorListCallback,
    private val items: MutableList<TVVendorItem>
) :
    RecyclerView.Adapter<BaseBulkViewHolder>() {

    /**
     * Every user action the adapter detects goes out through this interface; the adapter never
     * changes items itself in response.
     */
    interface VendorListCallback {
        fun onToggleAll()
        fun onItemFocused(position: Int)
        fun onVendorToggled(vendor: InternalVendor, isChecked: Boolean)
        fun onBulkChanged(isChecked: Boolean)
        fun onVendorClicked(vendor: InternalVendor)
        fun onBackPressed()
    }

    init {
        // Stable ids require every item's stableId to be unique and to stay the same while the
        // item remains in the list.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.count()

    override fun getItemId(position: Int): Long {
        return items[position].stableId
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBulkViewHolder {
        // The numbers here must match the typeId values returned by getItemViewType; any other
        // value throws. Types 1 and 8 have no branch in onBindViewHolder, so they are displayed
        // exactly as inflated.
        return when (viewType) {
            1 -> PurposeViewHolder(TvVendorHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            2 -> TitleViewHolder(TvVendorTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            3 -> DescriptionViewHolder(TvVendorDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            4 -> SectionViewHolder(TvVendorSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            5 -> UserInformationViewHolder(TvVendorUserInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            6 -> BulkToggleViewHolder(TvVendorBulkBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            7 -> CtvVendorItemViewHolder(TvVendorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            8 -> BindingViewHolder(TvFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(
        holder: BaseBulkViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind. A payload, sent only by refreshItem here, skips
        // rebinding and re-requests focus after the current layout pass.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.itemView.post {
                // restore focus on item
                requestFocus(holder.itemView)
            }
        }
    }


    override fun onBindViewHolder(holder: BaseBulkViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                // Each cast relies on the item's typeId matching its subclass; a mismatch throws
                // ClassCastException.
                val item = items[position] as TVVendorItem.Title
                holder.bindTitle(item)
            }
            is DescriptionViewHolder -> {
                val item = items[position] as TVVendorItem.Description
                holder.bind(item)
            }
            is SectionViewHolder -> {
                val item = items[position] as TVVendorItem.Section
                holder.bindSection(item)
            }
            is BulkToggleViewHolder -> {
                holder.itemView.apply {
                    // The lambda captures the adapter position at bind time, and that value is the
                    // one reported to onItemFocused.
                    setOnFocusChangeListener { _, hasFocus ->
                        onPositionFocusChanged(position, this, hasFocus)
                    }
                    // onBackKey does not check the key action and returns false, so every left-key
                    // event calls onBackPressed and still goes on to the view's default handling.
                    setOnKeyListener(::onBackKey)
                }
                val item = items[position] as TVVendorItem.Bulk
                holder.bind(item) {
                    callback.onBulkChanged(it)
                }
            }
            is CtvVendorItemViewHolder -> {
                val item = items[position] as TVVendorItem.Vendor
                holder.itemView.apply {
                    setOnFocusChangeListener { _, hasFocus ->
                        onSwitchFocusChanged(position, this, hasFocus)
                    }
                    setOnKeyListener { v, keyCode, event ->
                        onVendorKey(item, v, keyCode, event)
                    }
                }
                holder.bind(item) { isChecked ->
                    callback.onVendorToggled(item.vendor, isChecked)
                }
            }
            is UserInformationViewHolder -> {
                val item = items[position] as TVVendorItem.UserInformation
                holder.itemView.apply {
                    // A click on this row toggles all items; onLinkKey turns a right-key release
                    // into the same click.
                    setOnClickListener(::onSelectAllClick)
                    setOnFocusChangeListener { _, hasFocus ->
                        onItemFocusChanged(position, this, hasFocus)
                    }
                    setOnKeyListener { v, keyCode, event ->
                        onLinkKey(this, v, keyCode, event)
                    }
                }
                holder.bindUserInformation(item)
            }
        }
    }

    fun refreshItem(position: Int) {
        // Passing true as a payload sends onBindViewHolder into the focus-only branch.
        notifyItemChanged(position, true)
    }

    private fun requestFocus(view: View) {
        view.requestFocus()
    }

    private fun onBackKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                callback.onBackPressed()
            }
        }
        return false
    }

    /**
     * Only gaining focus is reported; losing focus is ignored.
     */
    private fun onSwitchFocusChanged(position: Int, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onItemFocused(position)
        }
    }

    private fun onPositionFocusChanged(position: Int, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onItemFocused(position)
        }
    }

    private fun onVendorKey(item: TVVendorItem.Vendor, v: View, keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Only the up event of one press reaches onBackPressed. Both events are consumed.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    callback.onBackPressed()
                }
                return true
            }
            // Only the release is consumed. The press falls through to return false, so the
            // default handling still receives it.
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    callback.onVendorClicked(item.vendor)
                    return true
                }
            }
        }
        return false
    }

    private fun onSelectAllClick(view: View) {
        callback.onToggleAll()
    }

    private fun onItemFocusChanged(position: Int, v: View, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onItemFocused(position)
        }
    }

    /**
     * Works like onVendorKey, except that a right-key release clicks the row, which reaches
     * onToggleAll through onSelectAllClick.
     */
    private fun onLinkKey(itemView: View, v: View, keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    callback.onBackPressed()
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    itemView.callOnClick()
                    return true
                }
            }
        }
        return false
    }

    fun updateBulk(bulk: TVVendorItem.Bulk) {
        // Replaces only the first Bulk item and does nothing when there is none.
        items.indexOfFirst { it is TVVendorItem.Bulk }.takeIf { it >= 0 }?.let {
            items[it] = bulk
            notifyItemChanged(it)
        }
    }

    fun updateVendor(vendor: TVVendorItem.Vendor) {
        // Finds the first Vendor entry whose vendor equals the given one and replaces it; with no
        // match nothing changes.
        items.indexOfFirst { (it as? TVVendorItem.Vendor)?.vendor == vendor.vendor }.takeIf { it >= 0 }?.let {
            items[it] = vendor
            notifyItemChanged(it)
        }
    }

    /**
     * Assumes the vendor entries are contiguous, starting at the first Vendor item, with at least
     * vendors.size positions from there. Example: first vendor at index 4 and 3 vendors gives
     * indices 4, 5 and 6 overwritten, then notifyItemRangeChanged(4, 3).
     */
    fun updateVendors(vendors: List<TVVendorItem.Vendor>) {
        items.indexOfFirst { it is TVVendorItem.Vendor }.takeIf { it >= 0 }?.let {
            vendors.forEachIndexed { i, vendor ->
                items[it + i] = vendor
            }
            notifyItemRangeChanged(it, vendors.size)
        }
    }

}
