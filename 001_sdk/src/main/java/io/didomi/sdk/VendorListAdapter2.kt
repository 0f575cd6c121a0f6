/*
 * Backs a vertical list of consent rows (header, title, description, section, user information,
 * bulk toggle, vendors, footer) that is driven by the D-pad and by accessibility focus. Each
 * ListItem's typeId picks a holder type in onCreateViewHolder, and onBindViewHolder then fills
 * that holder and wires its focus, key and click listeners to the Callback. The host changes rows
 * through updateBulk, updateVendor and updateVendors, which edit the shared items list in place
 * and then notify the adapter. refreshItem sends a payload, so the row is not rebound and only
 * regains focus.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.ListItem.BulkItem
import io.didomi.sdk.ListItem.DescriptionItem
import io.didomi.sdk.ListItem.SectionItem
import io.didomi.sdk.ListItem.TitleItem
import io.didomi.sdk.ListItem.UserInformationItem
import io.didomi.sdk.ListItem.VendorItem
import io.didomi.sdk.models.InternalVendor

/**
 * The items list is not copied, so the update methods below also change the list the caller passed
 * in.
 */
class VendorListAdapter2(
    private val callback: Callback,
    private val items: MutableList<ListItem>
) : RecyclerView.Adapter<BindingViewHolder>() {

    interface Callback {
        /**
         * The user has toggled the bulk item on or off
         */
        fun onBulkToggled(value: Boolean)

        fun onVendorClicked(vendor: InternalVendor)

        /**
         * The user pressed LEFT on the D-Pad remote
         */
        fun onBackPressed()

        /**
         * An item has been focused
         */
        fun onItemFocused(position: Int)

        /**
         * The user clicked on user information button
         */
        fun onUserInfoClicked()
    }

    /**
     * DPAD_LEFT is consumed on both key down and key up, which stops default focus movement.
     * onBackPressed runs only on ACTION_DOWN, so one press fires it once. Any other key returns
     * false and keeps its normal handling.
     */
    private val keyListener = View.OnKeyListener { _, keyCode, event ->
        return@OnKeyListener when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.action == KeyEvent.ACTION_DOWN) callback.onBackPressed()
                true
            }
            else -> {
                false
            }
        }
    }

    init {
        // Stable ids require each ListItem.id to be unique and unchanged for as long as the item
        // stays in the list.
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].id

    /**
     * These type ids must match the numbers handled in onCreateViewHolder, or creating the view
     * throws.
     */
    override fun getItemViewType(position: Int) = items[position].typeId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // Types 1 (header) and 8 (footer) have no branch in onBindViewHolder, so no item data is
        // ever set on them.
        return when (viewType) {
            1 -> {
                HeaderViewHolder(
                    TvVendorHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            2 -> {
                TitleViewHolder(
                    VendorTitleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            3 -> {
                DescriptionViewHolder(
                    DidomiHolderTvVendorDescriptionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            4 -> {
                SectionViewHolder(
                    TvVendorSectionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            5 -> {
                UserInformationViewHolder(
                    VendorUserInformationBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            6 -> {
                BulkViewHolder(
                    BulkItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            7 -> {
                VendorViewHolder3(
                    TvVendorItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            8 -> {
                ItemViewHolder(
                    TvFooterBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                throw ClassCastException("Unknown viewType $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Each cast of items[position] relies on typeId and holder class agreeing. A mismatch
        // throws ClassCastException.
        if (holder is TitleViewHolder) {
            holder.itemView.setOnKeyListener(keyListener)
            val item = items[position] as TitleItem
            holder.bindTitle(item)
        } else if (holder is DescriptionViewHolder) {
            val item = items[position] as DescriptionItem
            holder.bindDescription(item)
        } else if (holder is SectionViewHolder) {
            val item = items[position] as SectionItem
            holder.bindSection(item)
        } else if (holder is BulkViewHolder) {
            // Reports the position captured at bind time to the host when this row gains focus, so
            // the host can track which row is focused.
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    callback.onItemFocused(position)
                }
            }
            holder.itemView.setOnKeyListener(keyListener)
            val item = items[position] as BulkItem
            holder.bind(item) { value ->
                callback.onBulkToggled(value)
            }
        } else if (holder is VendorViewHolder3) {
            val item = items[position] as VendorItem
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    callback.onItemFocused(position)
                }
            }
            holder.itemView.setOnKeyListener(keyListener)
            // The click lambda captures the item from this bind, so the callback receives the
            // vendor shown at that moment.
            holder.bind(item) {
                callback.onVendorClicked(item.vendor)
            }
        } else if (holder is UserInformationViewHolder) {
            val userInformationItem = items[position] as UserInformationItem
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    callback.onItemFocused(position)
                }
            }
            holder.itemView.setOnKeyListener(keyListener)
            holder.bind(userInformationItem) {
                callback.onUserInfoClicked()
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind was requested. refreshItem's payload (true)
        // takes the else branch, which keeps the bound views unchanged.
        if (payloads.isEmpty()) {
            // We need to fall back to regular onBindViewHolder
            onBindViewHolder(holder, position)
        } else {
            // Only move the focus to the item
            holder.itemView.post {
                holder.itemView.requestFocus()
                // When accessibility is on, the row also takes accessibility focus and announces
                // itself, so a screen reader follows the D-pad focus.
                if (ContextUtils.isAccessibilityEnabled(holder.itemView.context)) {
                    holder.itemView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                    holder.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
        }
    }

    /**
     * Refresh the item at [position]:
     * - it will be focused
     * - if accessibility is active, it will also get the accessibility focus
     */
    fun refreshItem(position: Int) {
        notifyItemChanged(position, true)
    }

    fun updateBulk(bulk: BulkItem) {
        // Only the first BulkItem in the list is replaced. If there is none, nothing changes.
        val index = items.indexOfFirst { it is BulkItem }
        if (index >= 0) {
            items[index] = bulk
            notifyItemChanged(index)
        }
    }

    fun updateVendor(vendorItem: VendorItem) {
        // Finds the row by vendor equality, not by item id. If no row matches, the list is left
        // unchanged and nothing is notified.
        val index = items.indexOfFirst { (it as? VendorItem)?.vendor == vendorItem.vendor }
        if (index >= 0) {
            items[index] = vendorItem
            notifyItemChanged(index)
        }
    }

    fun updateVendors(vendorItemList: List<VendorItem>) {
        // Treats vendor rows as one contiguous block starting at the first VendorItem and
        // overwrites one row per entry. For example, if the first vendor is at index 4 and three
        // items are passed, indices 4 to 6 are replaced and notifyItemRangeChanged(4, 3) runs.
        // Passing more items than rows remain from that index makes the list assignment throw.
        val index = items.indexOfFirst { it is VendorItem }
        if (index >= 0) {
            vendorItemList.forEachIndexed { idx, item ->
                items[index + idx] = item
            }
            notifyItemRangeChanged(index, vendorItemList.size)
        }
    }
}
