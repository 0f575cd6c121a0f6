/*
 * Turns a shared, mutable list of ConsentListItem into RecyclerView rows that are driven by D-pad
 * keys as well as clicks. Each item's typeId chooses a view holder and layout in
 * onCreateViewHolder. onBindViewHolder then casts the item at that position to the subtype the
 * holder expects and wires focus, key and click listeners that forward to PurposeListCallback. The
 * update methods overwrite entries of the same list in place and send change notifications. A
 * payload-only notification skips the rebind and just asks the row to take focus again.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.ConsentListItem.AdditionalDataProcessingHeader
import io.didomi.sdk.ConsentListItem.AdditionalDataProcessingItem
import io.didomi.sdk.ConsentListItem.BulkItem
import io.didomi.sdk.ConsentListItem.CategoryItem
import io.didomi.sdk.ConsentListItem.DescriptionItem
import io.didomi.sdk.ConsentListItem.PurposeItem
import io.didomi.sdk.ConsentListItem.SdkStorageDisclosureItem
import io.didomi.sdk.ConsentListItem.SectionItem
import io.didomi.sdk.ConsentListItem.TitleItem

/**
 * The items reference is kept as given, so the caller and the update methods below act on one
 * list; its order and typeIds must stay consistent with the holders chosen for each position.
 */
internal class PurposeListAdapter(
    private val callback: PurposeListCallback,
    private val items: MutableList<ConsentListItem>
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Receives everything the rows report: switch toggles, opening an item, the left key, and the
     * adapter position that gained focus.
     */
    interface PurposeListCallback {
        fun onBulkToggled(isChecked: Boolean)
        fun onItemToggled(purposeListItem: ConsentListItem, isChecked: Boolean)
        fun onItemClicked(purposeListItem: ConsentListItem)
        fun onDataProcessingClicked(index: Int, dataProcessing: DataProcessing)
        fun onStorageClicked()
        fun onLeftKey()
        fun onItemFocused(position: Int)
    }

    init {
        // Each item's id becomes its RecyclerView id, so ids must be unique across the list;
        // stable ids let RecyclerView match rows by id across notifications instead of by position
        // alone.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }

    /**
     * The typeId picks both the layout and the holder; for example, typeId 8 inflates
     * TvPurposeItemBinding into a TvPurposeViewHolder, while 7 inflates the same layout into a
     * TvCategoryViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> {
                val binding = TvPurposeHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DisclosureViewHolder(binding)
            }
            11 -> {
                val binding = TvPurposeSdkStorageDisclosureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TitleViewHolder3(binding)
            }
            2 -> {
                val binding = TvPurposeTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TitleViewHolder4(binding)
            }
            3 -> {
                val binding = TvPurposeDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PurposeDescriptionViewHolder(binding)
            }
            5 -> {
                val binding = TvPurposeSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SectionTitleViewHolder(binding)
            }
            6 -> {
                val binding = TvPurposeBulkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BulkSwitchViewHolder(binding)
            }
            1 -> {
                val binding = TvPurposeDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TitleViewHolder2(binding)
            }
            7 -> {
                val binding = TvPurposeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TvCategoryViewHolder(binding)
            }
            8 -> {
                val binding = TvPurposeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TvPurposeViewHolder(binding)
            }
            9 -> {
                val binding = TvPurposeDataProcessingHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder2(binding)
            }
            10 -> {
                val binding = TvPurposeDataProcessingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PurposeItemViewHolder(binding)
            }
            12 -> {
                val binding = TvFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ConsentItemViewHolder2(binding)
            }
            else -> {
                // Any typeId without a branch, such as 4 or a value above 12, ends here and stops
                // the row from being created.
                throw ClassCastException("Unknown viewType $viewType")
            }
        }
    }

    /**
     * notifyPayloadChanged sends the payload true, which arrives here as a non-empty list; the row
     * keeps its current binding and listeners, and post defers the focus request until after the
     * current layout pass.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // A payload-only change just gives the focus back to the item
            holder.itemView.post {
                holder.itemView.requestFocus()
            }
        }
    }

    /**
     * Holders without a branch here (DisclosureViewHolder, TitleViewHolder2,
     * ConsentItemViewHolder2) get no data bound; each cast relies on the item's subtype matching
     * the typeId that chose the holder.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder4 -> holder.bindTitle(items[position] as TitleItem)
            is PurposeDescriptionViewHolder -> holder.bindDescription(items[position] as DescriptionItem)
            is SectionTitleViewHolder -> holder.bindSection(items[position] as SectionItem)
            is BulkSwitchViewHolder -> {
                val bulkItem = items[position] as BulkItem
                // The lambda captures the position at bind time, so it reports that index until
                // the row is bound again.
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemFocused(position)
                    }
                }
                // Unlike the other rows, the bulk row returns false after a left key, so the event
                // still goes on to the view's default key handling.
                holder.itemView.setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        callback.onLeftKey()
                    }
                    false
                }
                holder.bind(bulkItem, callback::onBulkToggled)
            }
            is TvCategoryViewHolder -> {
                val purposeItem = items[position] as CategoryItem
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemFocused(position)
                    }
                }
                // Left is consumed whatever the key action; right opens the item only on
                // ACTION_UP, so a single press calls onItemClicked once, and the right key's
                // ACTION_DOWN is left unconsumed.
                holder.itemView.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        callback.onLeftKey()
                        return@setOnKeyListener true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                        callback.onItemClicked(purposeItem)
                        return@setOnKeyListener true
                    }
                    false
                }
                // The toggle lambda closes over the item bound here, so the callback receives this
                // row's CategoryItem, not whatever sits at the position later.
                holder.bindCategory(purposeItem) { isChecked -> callback.onItemToggled(purposeItem, isChecked) }
            }
            is TvPurposeViewHolder -> {
                val purposeItem = items[position] as PurposeItem
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemFocused(position)
                    }
                }
                // Same key rules as category rows, but forwarding the PurposeItem.
                holder.itemView.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        callback.onLeftKey()
                        return@setOnKeyListener true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                        callback.onItemClicked(purposeItem)
                        return@setOnKeyListener true
                    }
                    false
                }
                holder.bindPurpose(purposeItem) { isChecked -> callback.onItemToggled(purposeItem, isChecked) }
            }
            is HeaderViewHolder2 -> holder.bindHeader(items[position] as AdditionalDataProcessingHeader)
            is PurposeItemViewHolder -> {
                val purposeItem = items[position] as AdditionalDataProcessingItem
                // Both a click and a right-key release reach onDataProcessingClicked, passing the
                // item's own index rather than its adapter position.
                holder.itemView.setOnClickListener {
                    callback.onDataProcessingClicked(purposeItem.index, purposeItem.dataProcessing)
                }
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemFocused(position)
                    }
                }
                holder.itemView.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        callback.onLeftKey()
                        return@setOnKeyListener true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                        // Reuses the click listener set above, so the key path and the click path
                        // stay identical.
                        holder.itemView.callOnClick()
                        return@setOnKeyListener true
                    }
                    false
                }
                holder.bind(purposeItem)
            }
            is TitleViewHolder3 -> {
                val purposeItem = items[position] as SdkStorageDisclosureItem
                // The storage row carries no data into the callback; the item is only used for
                // binding the view.
                holder.itemView.setOnClickListener {
                    callback.onStorageClicked()
                }
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemFocused(position)
                    }
                }
                holder.itemView.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        callback.onLeftKey()
                        return@setOnKeyListener true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
                        holder.itemView.callOnClick()
                        return@setOnKeyListener true
                    }
                    false
                }
                holder.bind(purposeItem)
            }
        }
    }

    /**
     * Replaces only the first BulkItem and does nothing if the list holds none.
     */
    fun updateBulk(bulk: BulkItem) {
        val index = items.indexOfFirst { it is BulkItem }
        if (index >= 0) {
            items[index] = bulk
            notifyItemChanged(index)
        }
    }

    /**
     * Assumes categories sit together starting at the first CategoryItem; e.g. a first match at
     * index 4 with three new items overwrites 4, 5 and 6 and notifies range (4, 3). A list
     * reaching past the end of items makes the assignment throw.
     */
    fun updateCategories(categoryItemList: List<CategoryItem>) {
        val index = items.indexOfFirst { it is CategoryItem }
        if (index >= 0) {
            categoryItemList.forEachIndexed { indexCategory, category ->
                items[index + indexCategory] = category
            }
            notifyItemRangeChanged(index, categoryItemList.size)
        }
    }

    fun updateCategory(categoryItem: CategoryItem) {
        // Matches on equality of the category field, so the new item replaces the first entry
        // whose category equals it.
        val index = items.indexOfFirst { (it as? CategoryItem)?.category == categoryItem.category }
        if (index >= 0) {
            items[index] = categoryItem
            notifyItemChanged(index)
        }
    }

    /**
     * Same in-place, contiguous overwrite as updateCategories, anchored at the first PurposeItem.
     */
    fun updatePurposes(purposeItemList: List<PurposeItem>) {
        val index = items.indexOfFirst { it is PurposeItem }
        if (index >= 0) {
            purposeItemList.forEachIndexed { indexCategory, category ->
                items[index + indexCategory] = category
            }
            notifyItemRangeChanged(index, purposeItemList.size)
        }
    }

    fun updatePurpose(purposeItem: PurposeItem) {
        // Matches on equality of the purpose field; with no match the list and the view are left
        // unchanged.
        val index = items.indexOfFirst { (it as? PurposeItem)?.purpose == purposeItem.purpose }
        if (index >= 0) {
            items[index] = purposeItem
            notifyItemChanged(index)
        }
    }

    /**
     * The true payload routes the bind to the focus-only branch of the payload overload.
     */
    fun notifyPayloadChanged(position: Int) {
        notifyItemChanged(position, true)
    }

    /**
     * Changes isChecked on the existing BulkItem object instead of replacing it, then rebinds that
     * row fully so the switch shows the new state.
     */
    fun onBulkToggled(isChecked: Boolean) {
        val index = items.indexOfFirst { it is BulkItem }
        if (index >= 0) {
            (items[index] as? BulkItem)?.isChecked = isChecked
            notifyItemChanged(index)
        }
    }
}
