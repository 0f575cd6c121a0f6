/*
 * Turns a mutable list of ListItem entries into TV list rows, choosing a holder from each item's
 * typeId and routing D-pad, focus and click events back to a Callback. onCreateViewHolder maps
 * numeric view types to holders. The full bind casts the item at the position to the subtype each
 * holder expects and installs its listeners. The update methods overwrite entries of the shared
 * list in place and then notify the changed positions. refreshItem sends a payload, so the partial
 * bind only moves focus to that row and does not rebind its data.
 */
package io.didomi.sdk

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.RecyclerView

/**
 * items is written to directly by the update methods, so each position given to the callbacks
 * indexes into this same list.
 */
internal class TvPurposeAdapter(
    private val callback: Callback,
    private val items: MutableList<ListItem>
) : RecyclerView.Adapter<BindingViewHolder>() {

    /**
     * The adapter only forwards events through these methods and decides nothing about what a
     * toggle, click or key press means.
     */
    internal interface Callback {
        fun onBulkToggled(bulkSwitch: Boolean)
        fun onItemClicked(item: ListItem)
        fun onItemActionRequested(index: Int, item: ConfigItem)
        fun onBackRequested()
        fun onLeftRequested()
        fun onItemFocused(position: Int)
    }

    init {
        // Stable ids depend on getItemId returning a distinct, unchanging itemId for each entry,
        // so RecyclerView can match rows across notify calls.
        setHasStableIds(true)
    }

    /**
     * Shared by rows that need no extra keys: DPAD_LEFT is reported and consumed. Every other key
     * returns false, so normal focus movement and clicks still happen.
     */
    private val keyListener = View.OnKeyListener { _, keyCode, _ ->
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                callback.onLeftRequested()
                true
            }
            else -> {
                false
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].itemId
    }

    /**
     * The typeId chooses the branch in onCreateViewHolder; for example, typeId 8 creates a
     * PurposeViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }

    /**
     * No branch exists for 4, so it falls through to the exception like any other unlisted type.
     * Types 7 and 8 inflate the same layout but create different holder classes, so the full bind
     * can tell categories from purposes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return when (viewType) {
            0 -> DataProcessingItemHolder(
                TvPurposeDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            1 -> BindingItemViewHolder(
                TvPurposeHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            2 -> TitleViewHolder(
                PurposeTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            3 -> DescriptionViewHolder(
                DidomiHolderTvPurposeDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            5 -> SectionViewHolder(
                PurposeSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            6 -> BulkItemViewHolder(
                BulkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            7 -> CategoryViewHolder(
                TvPurposeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            8 -> PurposeViewHolder(
                TvPurposeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            9 -> HeaderViewHolder(
                DidomiHolderTvPurposeDataProcessingHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            10 -> TextItemViewHolder(
                DidomiHolderTvPurposeDataProcessingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            11 -> LabelItemViewHolder(
                PurposeSdkStorageDisclosureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            12 -> FooterViewHolder(
                TvFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * An empty payload comes from the update methods' notify calls and leads to the full bind. A
     * non-empty one comes from refreshItem and only refocuses the existing row.
     */
    override fun onBindViewHolder(
        holder: BindingViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.itemView.run {
                // Posting runs the focus request after the current bind instead of during it,
                // while the view may not yet be attached.
                post {
                    requestFocus()
                    // With touch exploration on, input focus alone does not move the screen
                    // reader's cursor, so accessibility focus is set and announced as well.
                    if (ContextUtils.isTouchExplorationEnabled(context)) {
                        performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }
                }
            }
        }
    }

    /**
     * The holder type must match the item at this position, or the cast throws ClassCastException.
     * Holders without a branch here get no data bound.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                holder.itemView.setOnKeyListener(keyListener)
                holder.bind(items[position] as ListItem.Title)
            }
            is DescriptionViewHolder -> {
                holder.bind(items[position] as ListItem.Description)
            }
            is SectionViewHolder -> {
                holder.bindSection(items[position] as ListItem.Section)
            }
            is BulkItemViewHolder -> {
                holder.itemView.run {
                    setOnFocusChangeListener { _, hasFocus: Boolean ->
                        if (hasFocus) {
                            // The position is captured at bind time; the notify calls in the
                            // update methods cause a rebind, which captures it again.
                            callback.onItemFocused(position)
                        }
                    }
                    setOnKeyListener(keyListener)
                }
                // The holder receives the toggle handler and decides when to call onBulkToggled.
                holder.bind(items[position] as ListItem.Bulk, callback::onBulkToggled)
            }
            is CategoryViewHolder -> {
                val category = (items[position] as ListItem.Category)

                holder.itemView.run {
                    setOnFocusChangeListener { _, hasFocus: Boolean ->
                        if (hasFocus) {
                            callback.onItemFocused(position)
                        }
                    }
                    setOnKeyListener(keyListener)
                }

                // The click reports the category instance captured in this bind.
                holder.bind(category) {
                    callback.onItemClicked(category)
                }
            }
            is PurposeViewHolder -> {
                val purpose = (items[position] as ListItem.Purpose)

                holder.itemView.run {
                    setOnFocusChangeListener { _, hasFocus: Boolean ->
                        if (hasFocus) {
                            callback.onItemFocused(position)
                        }
                    }
                    setOnKeyListener(keyListener)
                }

                holder.bindPurpose(purpose) {
                    callback.onItemClicked(purpose)
                }
            }
            is HeaderViewHolder -> {
                holder.bindHeader(items[position] as ListItem.AdditionalDataProcessingHeader)
            }
            is TextItemViewHolder -> {
                // The click reports item.index, the item's own index, not its adapter position.
                val item = items[position] as ListItem.AdditionalDataProcessingItem

                holder.itemView.run {
                    setOnClickListener {
                        callback.onItemActionRequested(item.index, item.dataProcessing)
                    }
                    setOnFocusChangeListener { _, hasFocus: Boolean ->
                        if (hasFocus) {
                            callback.onItemFocused(position)
                        }
                    }
                    // This listener replaces the shared one. Left behaves the same, while right
                    // acts as a click only on key release; the right key-down returns false and is
                    // not consumed.
                    setOnKeyListener { _, keyCode, keyEvent ->
                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                callback.onLeftRequested()
                                true
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                if (keyEvent.action == KeyEvent.ACTION_UP) {
                                    // callOnClick runs the click listener set above, so a right
                                    // press takes the same path to onItemActionRequested as a
                                    // select.
                                    this.callOnClick()
                                    true
                                } else {
                                    false
                                }
                            }
                            else -> false
                        }
                    }
                }

                holder.bind(item)
            }
            is LabelItemViewHolder -> {
                val item = items[position] as ListItem.SdkStorageDisclosureItem

                holder.itemView.run {
                    // For these rows a click, or a right release, asks the callback to go back
                    // instead of opening an item.
                    setOnClickListener {
                        callback.onBackRequested()
                    }
                    setOnFocusChangeListener { _, hasFocus: Boolean ->
                        if (hasFocus) {
                            callback.onItemFocused(position)
                        }
                    }
                    setOnKeyListener { _, keyCode, keyEvent ->
                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                callback.onLeftRequested()
                                true
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                if (keyEvent.action == KeyEvent.ACTION_UP) {
                                    this.callOnClick()
                                    true
                                } else {
                                    false
                                }
                            }
                            else -> false
                        }
                    }
                }
                holder.bindItem(item)
            }
        }
    }

    /**
     * The payload true makes the partial bind run. For example, refreshItem(3) moves focus to row
     * 3 without reading items[3] again.
     */
    fun refreshItem(position: Int) {
        notifyItemChanged(position, true)
    }

    fun updateBulk(bulk: ListItem.Bulk) {
        // Only the first Bulk entry is replaced; without one the call does nothing.
        val pos = items.indexOfFirst { it is ListItem.Bulk }
        if (pos < 0) {
            return
        }
        items[pos] = bulk
        notifyItemChanged(pos)
    }

    fun updateCategories(categoryItemList: List<ListItem.Category>) {
        // Categories are expected to be contiguous from the first Category. With that at 4 and
        // three items, entries 4, 5 and 6 are overwritten whatever their type, and range (4, 3) is
        // notified. The list must be long enough to hold them all.
        val pos = items.indexOfFirst { it is ListItem.Category }
        if (pos < 0) {
            return
        }
        categoryItemList.forEachIndexed { index, categoryItem ->
            items[pos + index] = categoryItem
        }
        notifyItemRangeChanged(pos, categoryItemList.size)
    }

    fun updateCategory(categoryItem: ListItem.Category) {
        // The first Category whose category equals the new item's is replaced.
        val pos = items.indexOfFirst { it is ListItem.Category && it.category == categoryItem.category }
        if (pos < 0) {
            return
        }
        items[pos] = categoryItem
        notifyItemChanged(pos)
    }

    fun updatePurposes(purposeItemList: List<ListItem.Purpose>) {
        // The same rule as updateCategories: entries are overwritten from the first Purpose, one
        // per new item.
        val pos = items.indexOfFirst { it is ListItem.Purpose }
        if (pos < 0) {
            return
        }
        purposeItemList.forEachIndexed { index, purposeItem ->
            items[pos + index] = purposeItem
        }
        notifyItemRangeChanged(pos, purposeItemList.size)
    }

    fun updatePurpose(purposeItem: ListItem.Purpose) {
        // The first entry whose purpose equals the new item's is replaced; no match leaves the
        // list unchanged.
        val pos = items.indexOfFirst { it is ListItem.Purpose && it.purpose == purposeItem.purpose }
        if (pos < 0) {
            return
        }
        items[pos] = purposeItem
        notifyItemChanged(pos)
    }
}
