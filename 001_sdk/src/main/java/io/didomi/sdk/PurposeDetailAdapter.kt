/*
 * Feeds a RecyclerView of purpose detail rows from a ListItem list and picks a binding and holder
 * for each item's type id. Title, disclaimer, link, section title and status switch rows are bound
 * with the item at their position. Link and switch rows also report focus through
 * ItemCallback.onPositionSelected. updateStatus swaps in a switch item and rebinds its row, while
 * refreshItem sends a payload that skips rebinding and only moves focus to the row.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView

internal class PurposeDetailAdapter(private val callback: ItemCallback, list: MutableList<ListItem>) :
    RecyclerView.Adapter<BaseViewBindingHolder>() {

    /**
     * The list passed in is kept by reference, so changes the caller makes to it show up here, but
     * the adapter only notifies itself through updateStatus or refreshItem.
     */
    private val items: MutableList<ListItem> = list

    init {
        // Stable ids let RecyclerView match rows across updates, and they rely on each
        // ListItem.getItemId being unique within the list.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].getItemId()
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewBindingHolder {
        // The view types are the items' typeId values, and any type not listed here, such as 7,
        // throws ClassCastException.
        return when (viewType) {
            // Header
            1 -> {
                val binding = HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ListItemViewHolder(binding)
            }

            // Status switch
            6 -> {
                val binding = StatusSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SwitchViewHolder(binding)
            }

            // Title
            2 -> {
                val binding = PurposeDetailTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TitleViewHolder4(binding)
            }

            // Section title
            5 -> {
                val binding = PurposeDetailSectionTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TitleViewHolder3(binding)
            }

            // Disclaimer
            3 -> {
                val binding = DisclaimerBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
                DisclaimerViewHolder(binding)
            }

            // Arrow link
            4 -> {
                val binding = DidomiHolderTvPurposeDetailArrowLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LinkViewHolder(binding)
            }

            // Footer
            8 -> {
                val binding = TvFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BindingViewHolder3(binding)
            }

            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * Header and footer holders have no branch here, so they show only what their layout inflates.
     */
    override fun onBindViewHolder(holder: BaseViewBindingHolder, position: Int) {
        when (holder) {
            is TitleViewHolder4 -> holder.bind(items[position] as ListItem.Title)
            is DisclaimerViewHolder -> holder.bindDisclaimer(items[position] as ListItem.Disclaimer)
            is LinkViewHolder -> {
                holder.bind(callback, items[position] as ListItem.ArrowLink)
                // The position is captured when the row is bound, so focus reports the position
                // from the last bind.
                holder.itemView.onFocusChangeListener =
                    View.OnFocusChangeListener { _, hasFocus -> onItemFocusChange(position, hasFocus) }
            }
            is TitleViewHolder3 -> holder.bindTitle(items[position] as ListItem.SectionTitle)
            is SwitchViewHolder -> {
                holder.bind(items[position] as ListItem.StatusSwitch, callback)
                holder.itemView.onFocusChangeListener =
                    View.OnFocusChangeListener { _, hasFocus -> onStatusFocusChange(position, hasFocus) }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewBindingHolder, position: Int, payloads: MutableList<Any>) {
        when {
            // With the payload from refreshItem the row keeps its content, and the focus request
            // is posted to the view's queue so it runs after the current update has been handled.
            payloads.isEmpty() -> onBindViewHolder(holder, position)
            else -> holder.itemView.post {
                val view = holder.itemView
                view.requestFocusAndAnnounce()
            }
        }
    }

    fun updateStatus(newStatus: ListItem.StatusSwitch) {
        // Only the first StatusSwitch whose forConsent matches is replaced. For example, with
        // switches at positions 1 and 4 and a match at 4, item 4 is swapped and only row 4
        // rebinds. If nothing matches, the list is left unchanged.
        items.indexOfFirst { item ->
            item is ListItem.StatusSwitch &&
                item.forConsent == newStatus.forConsent
        }.takeIf { it != -1 }?.let {
            items[it] = newStatus
            notifyItemChanged(it)
        }
    }

    fun refreshItem(position: Int) {
        notifyItemChanged(position, true)
    }

    private fun onItemFocusChange(position: Int, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onPositionSelected(position)
        }
    }

    private fun onStatusFocusChange(position: Int, hasFocus: Boolean) {
        if (hasFocus) {
            callback.onPositionSelected(position)
        }
    }

    private fun View.requestFocusAndAnnounce() {
        requestFocus()
        // Input focus and accessibility focus are separate, so with touch exploration on, the row
        // also gets accessibility focus and a focused event so the screen reader announces it.
        if (context.isTouchExplorationEnabled) {
            performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null)
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    internal interface ItemCallback {
        fun onToggleChanged(checked: Boolean)
        fun onItemSelected()
        fun onStatusChanged(hasFocus: Boolean)
        fun onPositionSelected(position: Int)
    }
}
