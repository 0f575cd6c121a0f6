/*
 * Shows a list of purpose rows, picks a view holder for each row type and forwards user actions to
 * the callback. It keeps its own mutable copy of the rows. updatePurpose and updateCategory change
 * the state of a row in place and notify with a payload, so only the switches refresh. update
 * swaps whole rows matched by type and id. Rows are never inserted or removed after construction.
 */
package io.didomi.sdk.purpose.mobile.adapter

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.purpose.mobile.model.PurposeDisplay
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayAdditionalDataProcessing
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayBulkAction
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayCategoryHeader
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayFooter
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayHeader
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayItem

/**
 * An adapter for the purposes and categories lists
 */
internal class PurposeAdapter(
    items: List<PurposeDisplay>,
    private val callback: PurposeCallback
) : RecyclerView.Adapter<PurposeViewHolder>() {

    /**
     * Callbacks of the rows
     */
    interface PurposeCallback {
        fun showAdditionalDataProcessing(dataProcessing: DataProcessing)
        fun handleItemToggle(type: PurposeDisplay.Type, id: String, state: Int)
        fun handleBulkActionToggle(state: Int)
        fun showVendors()
        fun showDetails(type: PurposeDisplay.Type, id: String)
    }

    /**
     * The copy lets the update methods replace rows without touching the list the caller passed
     * in.
     */
    private val items: MutableList<PurposeDisplay> = items.toMutableList()

    init {
        // Stable ids need every row id to be distinct; RecyclerView then matches holders to rows
        // through getItemId.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id

    override fun getItemViewType(position: Int): Int = when (items[position].type) {
        PurposeDisplay.Type.Header -> PurposeHeaderViewHolder.ID
        PurposeDisplay.Type.CategoryHeader -> PurposeCategoryHeaderViewHolder.ID
        PurposeDisplay.Type.BulkAction -> PurposeBulkActionViewHolder.ID
        // Purpose rows and category rows share one holder, so both must be PurposeDisplayItem
        // instances.
        PurposeDisplay.Type.Purpose, PurposeDisplay.Type.Category -> PurposeItemViewHolder.ID
        PurposeDisplay.Type.AdditionalDataProcessing -> ADDITIONAL_DATA_PROCESSING_ID
        PurposeDisplay.Type.Footer -> PurposeFooterViewHolder.ID
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurposeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each viewType comes from getItemViewType, and any value that method never returns
        // reaches the throwing branch.
        return when (viewType) {
            PurposeHeaderViewHolder.ID ->
                PurposeHeaderViewHolder(inflater.inflate(R.layout.holder_purpose_header, parent, false))
            PurposeCategoryHeaderViewHolder.ID ->
                PurposeCategoryHeaderViewHolder(inflater.inflate(R.layout.holder_purpose_category_header, parent, false))
            PurposeBulkActionViewHolder.ID ->
                PurposeBulkActionViewHolder(inflater.inflate(R.layout.holder_purpose_bulk_action, parent, false), callback)
            PurposeItemViewHolder.ID ->
                PurposeItemViewHolder(inflater.inflate(R.layout.holder_purpose_item, parent, false), callback)
            ADDITIONAL_DATA_PROCESSING_ID ->
                AdditionalDataProcessingViewHolder(inflater.inflate(R.layout.holder_purpose_additional_data_processing, parent, false))
            PurposeFooterViewHolder.ID ->
                PurposeFooterViewHolder(inflater.inflate(R.layout.holder_purpose_footer, parent, false), callback)
            else -> throw Throwable("viewType '$viewType' is unknown")
        }
    }

    override fun onBindViewHolder(holder: PurposeViewHolder, position: Int) {
        val item = items[position]
        // Each cast assumes that the class of the row matches the type that chose the holder; a
        // mismatch throws ClassCastException.
        when (holder) {
            is PurposeHeaderViewHolder -> holder.bind(item as PurposeDisplayHeader)
            is PurposeCategoryHeaderViewHolder -> holder.bind(item as PurposeDisplayCategoryHeader)
            is PurposeBulkActionViewHolder -> holder.bind(item as PurposeDisplayBulkAction)
            is PurposeItemViewHolder -> holder.bind(item as PurposeDisplayItem)
            is AdditionalDataProcessingViewHolder -> holder.bind(item as PurposeDisplayAdditionalDataProcessing)
            is PurposeFooterViewHolder -> holder.bind(item as PurposeDisplayFooter)
        }
    }

    override fun onBindViewHolder(holder: PurposeViewHolder, position: Int, payloads: MutableList<Any>) {
        // A state payload refreshes only the switch of the row
        val item = items[position]
        // A payload means a partial update: item rows and bulk action rows only refresh their
        // state. Any other holder, or an empty payload list, falls back to a full bind.
        if (payloads.isNotEmpty() && holder is PurposeItemViewHolder && item is PurposeDisplayItem) {
            holder.update(item)
        } else if (payloads.isNotEmpty() && holder is PurposeBulkActionViewHolder && item is PurposeDisplayBulkAction) {
            holder.update(item)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Sets the state of a purpose row and of the bulk action row
     */
    fun updatePurpose(id: String, state: Int, bulkActionState: Int) {
        updateItem(PurposeDisplay.Type.Purpose, id, state)
        updateBulkAction(bulkActionState)
    }

    /**
     * Sets the state of a category row and of the bulk action row
     */
    fun updateCategory(id: String, state: Int, bulkActionState: Int) {
        updateItem(PurposeDisplay.Type.Category, id, state)
        updateBulkAction(bulkActionState)
    }

    /**
     * Replaces the bulk action and item rows with the given ones, keeping the other rows
     */
    fun update(newItems: List<PurposeDisplay>) {
        // Example: new items [Purpose/5] against rows [Header/1, Purpose/5] replace the second row
        // and notify position 1. A new item with no matching type and id is dropped, so this never
        // adds rows.
        newItems.forEach { newItem ->
            val index = items.indexOfFirst { it.type == newItem.type && it.id == newItem.id }
            if (index >= 0) {
                items[index] = newItem
                // Passing the new row as the payload sends item and bulk action holders through
                // their update path instead of a full bind.
                notifyItemChanged(index, newItem)
            }
        }
    }

    private fun updateItem(type: PurposeDisplay.Type, id: String, state: Int) {
        // Matches on dataId, which is the id of the purpose or category, not the stable row id;
        // only the first match changes.
        val index = items.indexOfFirst { it.type == type && it is PurposeDisplayItem && it.dataId == id }
        if (index >= 0) {
            (items[index] as PurposeDisplayItem).state = state
            // The value of the payload is not read; any non-empty payload selects the partial path
            // in onBindViewHolder.
            notifyItemChanged(index, state)
        }
    }

    private fun updateBulkAction(state: Int) {
        // Only the first bulk action row is updated; if the list has none, the call does nothing.
        val index = items.indexOfFirst { it is PurposeDisplayBulkAction }
        if (index >= 0) {
            (items[index] as PurposeDisplayBulkAction).state = state
            notifyItemChanged(index, state)
        }
    }

    /**
     * Row with the additional data processing names, each one opening its detail
     */
    private class AdditionalDataProcessingViewHolder(itemView: View) : PurposeViewHolder(itemView) {
        fun bind(data: PurposeDisplayAdditionalDataProcessing) {
            with(itemView as TextView) {
                text = data.label
                // LinkMovementMethod lets the clickable spans in the label react to taps; without
                // it, the text would not respond.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    companion object {
        /**
         * Must differ from the other holder IDs. onCreateViewHolder takes the first matching
         * branch, so a clash would build the wrong holder.
         */
        private const val ADDITIONAL_DATA_PROCESSING_ID = 4
    }
}
