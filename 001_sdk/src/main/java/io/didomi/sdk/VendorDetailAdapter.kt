/*
 * Shows a mutable list of TVVendorDetailItem rows in a RecyclerView, where each item supplies its
 * own stable id and view type. onCreateViewHolder turns each view type from 1 to 12 into a holder
 * with its own inflated binding. The full bind then casts the row to the item subtype that goes
 * with that holder. Interactive rows pass the VendorDetailCallback into their holders and report
 * focus through onItemFocused. refreshItem sends a payload that moves focus to a row instead of
 * rebinding it. appendItems inserts rows into the same list just before the last row.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.RecyclerView

/**
 * The list is held by reference and mutated in place by appendItems, so the caller's list object
 * receives the inserted rows too.
 */
internal class VendorDetailAdapter(
    private val callback: VendorDetailCallback,
    private val list: MutableList<TVVendorDetailItem>
) : RecyclerView.Adapter<BindingViewHolder4>() {
    /**
     * Stable ids depend on getItemId returning a distinct, unchanging value for each item, because
     * RecyclerView uses them to match views to items when the data changes.
     */
    init {
        // Each row has a stable id
        setHasStableIds(true)
    }

    /**
     * Actions reported by the rows. Holders receive this callback in their bind calls, and the
     * adapter itself only calls onItemFocused.
     */
    interface VendorDetailCallback {
        fun onLinkOpened(link: String)
        fun onShowPurposes()
        fun onShowVendors()
        fun onClose()
        fun onBack()
        fun onVendorToggled(index: Int)
        fun onAgreeAll()
        fun onDisagreeAll()
        fun onSaveChoices()
        fun onItemFocused(index: Int)
    }

    override fun getItemCount(): Int = list.size

    override fun getItemId(position: Int): Long = list[position].getItemId()

    /**
     * The item's view type must be one of the values handled in onCreateViewHolder, or holder
     * creation throws.
     */
    override fun getItemViewType(position: Int): Int = list[position].getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder4 {
        // Each binding is inflated with attachToParent false, because RecyclerView adds the view
        // itself. An unknown type throws ClassCastException with the type in the message.
        return when (viewType) {
            1 -> ContentViewHolder(
                HeaderRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            2 -> DisclaimerViewHolder2(
                VendorDetailTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            3 -> DisclaimerViewHolder3(
                DisclaimerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            4 -> LinkViewHolder2(
                DidomiHolderTvVendorDetailArrowLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            5 -> TitleViewHolder2(
                VendorDetailSectionTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            6 -> ConsentViewHolder(
                DidomiHolderTvVendorDetailConsentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            7 -> LegitimateInterestViewHolder(
                LegitimateInterestItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            8 -> CookieViewHolder(
                DidomiHolderTvVendorDetailCookieBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            9 -> DeviceStorageDisclosureViewHolder(
                VendorDetailSectionTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            // Types 4, 10 and 11 share the arrow-link layout, and types 5 and 9 share the
            // section-title layout. Only the holder class tells them apart, and the bind step
            // dispatches on that class.
            10 -> DeviceStorageViewHolder(
                DidomiHolderTvVendorDetailArrowLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            11 -> DataCategoryViewHolder(
                DidomiHolderTvVendorDetailArrowLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            12 -> ListItemViewHolder2(
                TvFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder4, position: Int) {
        // Dispatches on the holder's class. Each branch casts the item at position to the subtype
        // paired with that holder, so an item whose view type does not match its subtype throws
        // ClassCastException here.
        when (holder) {
            is DisclaimerViewHolder2 -> holder.bind(list[position] as TVVendorDetailItem.Title)
            is DisclaimerViewHolder3 -> holder.bind(list[position] as TVVendorDetailItem.Disclaimer)
            is LinkViewHolder2 -> {
                holder.bind(callback, list[position] as TVVendorDetailItem.ArrowLink)
                // The focus listener captures the position passed at bind time and reports it to
                // onItemFocused only when the row gains focus, not when it loses focus.
                holder.itemView.setOnFocusChangeListener { _, isFocused ->
                    if (isFocused) {
                        callback.onItemFocused(position)
                    }
                }
            }
            is TitleViewHolder2 -> holder.bindTitle(list[position] as TVVendorDetailItem.SectionTitle)
            is ConsentViewHolder -> {
                holder.bindConsent(list[position] as TVVendorDetailItem.Consent, callback)
                holder.itemView.setOnFocusChangeListener { _, isFocused ->
                    if (isFocused) {
                        callback.onItemFocused(position)
                    }
                }
            }
            is LegitimateInterestViewHolder -> {
                holder.bind(list[position] as TVVendorDetailItem.LegitimateInterest, callback)
                holder.itemView.setOnFocusChangeListener { _, isFocused ->
                    if (isFocused) {
                        callback.onItemFocused(position)
                    }
                }
            }
            is CookieViewHolder -> holder.bindCookie(list[position] as TVVendorDetailItem.Cookie)
            is DeviceStorageDisclosureViewHolder -> holder.bind(list[position] as TVVendorDetailItem.DeviceStorageDisclosureTitle)
            is DeviceStorageViewHolder -> {
                holder.bindItem(list[position] as TVVendorDetailItem.DeviceStorageDisclosure, callback)
                holder.itemView.setOnFocusChangeListener { _, isFocused ->
                    if (isFocused) {
                        callback.onItemFocused(position)
                    }
                }
            }
            is DataCategoryViewHolder -> {
                holder.bind(list[position] as TVVendorDetailItem.DataCategory, callback)
                holder.itemView.setOnFocusChangeListener { _, isFocused ->
                    if (isFocused) {
                        callback.onItemFocused(position)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder4, position: Int, payloads: MutableList<Any>) {
        // An empty payload list does a full bind. Any non-empty payload, such as the true sent by
        // refreshItem, skips rebinding and only moves focus to the row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.itemView.let {
                // post defers the focus request until the view's message queue runs, after the
                // current bind pass has finished.
                it.post(Runnable {
                    it.requestFocus()
                    // When touch exploration is on, the row also gets accessibility focus and
                    // sends a focused event, so the screen reader's cursor moves along with input
                    // focus.
                    if (ContextUtils.isTouchExplorationEnabled(it.context)) {
                        it.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                        it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }
                })
            }
        }
    }

    fun refreshItem(position: Int) {
        // The true payload sends this change to the payload overload of onBindViewHolder, which
        // refocuses the row rather than redrawing its content.
        notifyItemChanged(position, true)
    }

    fun appendItems(deviceStorageDisclosureList: List<TVVendorDetailItem>) {
        // An empty input returns early, so no insertion is reported to RecyclerView.
        if (deviceStorageDisclosureList.isEmpty()) {
            return
        }
        // Insert the new items before the last item
        val position = list.size - 1
        // The rows are inserted before the current last row. For example, with 5 rows, position is
        // 4: the new items take indices 4 onward and the old last row moves after them. This
        // expects the list to be non-empty, because on an empty list position would be -1.
        list.addAll(position, deviceStorageDisclosureList)
        // Reporting only the inserted range lets RecyclerView shift the existing rows instead of
        // refreshing the whole list.
        notifyItemRangeInserted(position, deviceStorageDisclosureList.size)
    }
}
