/*
 * Shows a mutable list of ListItem8 rows in a RecyclerView: each itemType picks a view type, which
 * picks the binding and holder, and binding casts the row to that holder's display class.
 * updatePurposeConsent and updateCategoryConsent change the matching PurposeDisplayItem in place
 * and notify with it as payload, so only that row's toggle rebinds, and then they refresh the bulk
 * action row. updateItems swaps the ExtendedAction rows, and the callback is shared with the
 * holders.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * Adapter for the purpose list
 * @param list list of items to display
 */
class PurposeListAdapter2(
    private val list: MutableList<ListItem8>,
    private val themeProvider: ThemeProvider,
    private val callback: PurposeListCallback
) : RecyclerView.Adapter<PurposeBaseViewHolder>() {

    /**
     * Receives row actions; this adapter calls onFooterClicked itself and passes the callback to
     * four holder types.
     */
    interface PurposeListCallback {
        fun onBulkToggle(state: DidomiToggle.State)
        fun onPurposeClicked(purpose: Purpose)
        fun onFooterClicked()
        fun onItemClicked(type: ListItem8.ItemType, id: String)
        fun onItemToggle(type: ListItem8.ItemType, purposeOrCategoryId: String, state: DidomiToggle.State)
        fun onBulkActionClicked()
    }

    /**
     * Computed once, on first use, as the index of the first PurposeDisplayItem; with the first
     * item at 3, the row at position 5 is bound as item 2.
     */
    private val firstItemIndex: Int by lazy { list.indexOfFirst { it is PurposeDisplayItem } }

    init {
        // Stable ids let RecyclerView match rows across notifications by getItemId; the warning is
        // suppressed because this overridable call runs in the constructor.
        @Suppress("LeakingThis")
        setHasStableIds(true)
    }

    /**
     * Sets the state of the first bulk action row, if there is one, and notifies it with itself as
     * payload; since the payload overload only handles item holders, the bulk row is fully
     * rebound.
     */
    private fun updateBulkAction(state: DidomiToggle.State) {
        list.filterIsInstance<PurposeDisplayBulkAction>().firstOrNull()?.let { purposeData ->
            val purposeDataIndex = list.indexOf(purposeData)
            purposeData.state = state
            notifyItemChanged(purposeDataIndex, purposeData)
        }
    }

    override fun getItemCount() = list.size

    override fun getItemId(position: Int) = list[position].id

    /**
     * Purpose and Category rows share one view type and holder; the when has no else, so every
     * ItemType must be mapped here for the code to compile.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position].itemType) {
            ListItem8.ItemType.Header -> VIEW_TYPE_HEADER
            ListItem8.ItemType.CategoryHeader -> VIEW_TYPE_CATEGORY_HEADER
            ListItem8.ItemType.BulkAction -> VIEW_TYPE_BULK
            ListItem8.ItemType.Purpose,
            ListItem8.ItemType.Category -> VIEW_TYPE_ITEM
            ListItem8.ItemType.AdditionalDataProcessing -> VIEW_TYPE_ADDITIONAL_PROCESSING
            ListItem8.ItemType.SdkStorageDisclosure -> VIEW_TYPE_SDK_STORAGE_DISCLOSURE_BUTTON
            ListItem8.ItemType.VendorButton -> VIEW_TYPE_EXTENDED
        }
    }

    /**
     * Each binding is inflated with attachToRoot false because RecyclerView attaches the view
     * itself; the else branch is reached only by a view type that getItemViewType does not return.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurposeBaseViewHolder {

        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val itemBinding = PurposeHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DescriptionViewHolder(itemBinding, themeProvider)
            }
            VIEW_TYPE_CATEGORY_HEADER -> {
                val itemBinding = PurposeCategoryHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PreferenceHeaderViewHolder(itemBinding, themeProvider)
            }
            VIEW_TYPE_BULK -> {
                val itemBinding = PurposeBulkActionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PurposeBulkViewHolder(itemBinding, callback, themeProvider)
            }
            VIEW_TYPE_ITEM -> {
                val itemBinding = PurposeItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PurposeItemViewHolder(itemBinding, callback, themeProvider)
            }
            VIEW_TYPE_ADDITIONAL_PROCESSING -> {
                val itemBinding = AdditionalDataProcessingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ChoiceViewHolder(itemBinding, callback, themeProvider)
            }
            VIEW_TYPE_SDK_STORAGE_DISCLOSURE_BUTTON -> {
                val itemBinding = PurposeSdkStorageDisclosureBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ActionButtonViewHolder(itemBinding, callback, themeProvider)
            }
            VIEW_TYPE_EXTENDED -> {
                val itemBinding = PurposeFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ButtonViewHolder(itemBinding, themeProvider)
            }
            else -> throw Throwable("Unknown viewType ($viewType)")
        }
    }

    /**
     * An item row rebinds only its toggle from the first payload, the changed PurposeDisplayItem;
     * other holders, or no payloads, go to super, which runs the full bind.
     */
    override fun onBindViewHolder(holder: PurposeBaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            if (holder is PurposeItemViewHolder) {
                holder.bindToggle(payloads.first() as PurposeDisplayItem)
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: PurposeBaseViewHolder, position: Int) {
        // Each cast relies on getItemViewType and onCreateViewHolder pairing the row's itemType
        // with this holder type.
        when (holder) {
            is DescriptionViewHolder -> holder.bind(list[position] as PurposeDisplayHeader)
            is PreferenceHeaderViewHolder -> holder.bind(list[position] as PurposeDisplayCategoryHeader)
            is PurposeBulkViewHolder -> holder.bind(list[position] as PurposeDisplayBulkAction)
            is PurposeItemViewHolder -> holder.bind(list[position] as PurposeDisplayItem, position - firstItemIndex)
            is ChoiceViewHolder -> holder.bind(list[position] as PurposeDisplayAdditionalDataProcessing)
            is ActionButtonViewHolder -> holder.bind(list[position] as PurposeDisplaySdkStorageDisclosure)
            is ButtonViewHolder -> {
                val displayFooter = list[position] as PurposeDisplayFooter
                holder.bind(displayFooter)
                // The listener is replaced on every bind; only PurposeFooterVendorItem footers
                // report clicks through onFooterClicked.
                holder.itemView.setOnClickListener {
                    holder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                    if (displayFooter is PurposeFooterVendorItem) {
                        callback.onFooterClicked()
                    }
                }
            }
        }
    }

    /**
     * Removes all ExtendedAction rows and inserts the given items at index 1. A changed size
     * refreshes everything; otherwise each ExtendedAction is notified in place, e.g. 12 rows with
     * 2 extended rows swapped for 2 new ones stay at 12 and get two notifications.
     */
    fun updateItems(list: List<ListItem8>) {
        // remove the current additional items
        val currentExtendedItems = this.list.filterIsInstance<ExtendedAction>().toSet()
        val previousSize = this.list.size
        this.list.removeAll(currentExtendedItems)

        // add new items
        this.list.addAll(1, list)

        // Rows were added or removed, which change notifications alone cannot describe
        if (this.list.size != previousSize) {
            notifyDataSetChanged()
            return
        }

        // notify changed
        this.list.filterIsInstance<ExtendedAction>().forEach {
            notifyItemChanged(this.list.indexOf(it), it)
        }
    }

    /**
     * Updates the first Purpose row whose dataId equals purposeId and notifies it with itself as
     * payload; the bulk row is updated even when no row matches.
     */
    fun updatePurposeConsent(
        purposeId: String,
        state: DidomiToggle.State,
        bulkActionState: DidomiToggle.State,
        announceStateChanges: Boolean = false
    ) {
        list.filterIsInstance<PurposeDisplayItem>().firstOrNull {
            it.itemType == ListItem8.ItemType.Purpose && it.dataId == purposeId
        }?.let { purpose ->
            val index = list.indexOf(purpose)
            purpose.state = state
            purpose.announceStateChanges = announceStateChanges
            this.notifyItemChanged(index, purpose)
        }

        this.updateBulkAction(bulkActionState)
    }

    /**
     * Same as updatePurposeConsent but matches Category rows; purposeId is compared with the
     * category row's dataId.
     */
    fun updateCategoryConsent(
        purposeId: String,
        state: DidomiToggle.State,
        bulkActionState: DidomiToggle.State,
        announceStateChanges: Boolean = false
    ) {
        list.filterIsInstance<PurposeDisplayItem>().firstOrNull {
            it.itemType == ListItem8.ItemType.Category && it.dataId == purposeId
        }?.let { purpose ->
            val index = list.indexOf(purpose)
            purpose.state = state
            purpose.announceStateChanges = announceStateChanges
            this.notifyItemChanged(index, purpose)
        }

        this.updateBulkAction(bulkActionState)
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_CATEGORY_HEADER = 1
        private const val VIEW_TYPE_BULK = 2
        private const val VIEW_TYPE_ITEM = 3
        private const val VIEW_TYPE_ADDITIONAL_PROCESSING = 4
        private const val VIEW_TYPE_SDK_STORAGE_DISCLOSURE_BUTTON = 5
        private const val VIEW_TYPE_EXTENDED = 6
    }
}
