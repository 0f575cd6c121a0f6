/*
 * Turns a list of purpose and category display items into RecyclerView rows, one item layout per
 * row. Before the list is shown, each item's switch status is filled in from the view model, and
 * updatePurposeListItem recomputes a single item after it changes. updateRecyclerItems must run
 * before the RecyclerView asks for the count, ids or bindings. Each row's id comes from the hash
 * of its string id.
 */
package io.didomi.sdk

import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.adapters.DisplayItem
import io.didomi.sdk.purpose.OnPurposeToggleListener
import io.didomi.sdk.purpose.PurposesViewModel
import io.didomi.sdk.ui.viewholders.PurposeItemViewHolder

internal class PurposesAdapter(private val model: PurposesViewModel, private val callbacks: PurposesCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callbacks for specific listener details
     */
    interface PurposesCallback {
        /**
         * Request to display the Purpose Details fragment
         */
        fun showDetails()

        fun showCategoryDetails()
    }

    /**
     * This is lateinit, so getItemCount or binding before the first updateRecyclerItems call
     * throws.
     */
    private lateinit var recyclerItems: List<DisplayItem.PurposeDisplayItem>
    /**
     * One cache is shared by every bound holder and outlives individual binds.
     */
    private val idCache = SparseIntArray()
    private var toggleListener: OnPurposeToggleListener? = null

    init {
        // Stable ids let the RecyclerView match rows across updates, using the values from
        // getItemId.
        setHasStableIds(true)
    }

    /**
     * The new list is kept as given, and each of its items has its status overwritten.
     */
    fun updateRecyclerItems(recyclerItems: List<DisplayItem.PurposeDisplayItem>) {
        this.recyclerItems = recyclerItems
        updateAllItemStatuses()
    }

    private fun updateAllItemStatuses() {
        recyclerItems.forEach { updateItemStatus(it) }
    }

    private fun updateItemStatus(item: DisplayItem.PurposeDisplayItem) {
        // Only the Purpose type asks for the purpose switch status; every other type asks for the
        // category status.
        item.status = when (item.type) {
            DisplayItem.PurposeItemType.Purpose -> model.getPurposeSwitchStatus(item.id)
            else -> model.getCategorySwitchStatus(item.id)
        }
    }

    fun updatePurposeListItem(id: String) {
        // Only the first item with a matching id is used; an unknown id returns without any
        // notification.
        val item = recyclerItems.find { it.id == id } ?: return
        updateItemStatus(item)
        val index = recyclerItems.indexOf(item)
        if (index >= 0) {
            // The id is passed as the change payload, so a holder can do a partial rebind instead
            // of a full one.
            notifyItemChanged(index, id)
        }
    }

    fun setOnPurposeToggleListener(listener: OnPurposeToggleListener?) {
        toggleListener = listener
    }

    override fun getItemId(position: Int): Long = recyclerItems[position].id.hashCode().toLong()

    override fun getItemCount(): Int = recyclerItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_purpose, parent, false)
        return PurposeItemViewHolder(view, callbacks)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = recyclerItems[position]
        (holder as? PurposeItemViewHolder)?.bind(position, item, idCache, toggleListener, model.shouldAddRoomForIcon, model)
    }
}
