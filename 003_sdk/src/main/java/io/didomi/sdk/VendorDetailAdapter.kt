/*
 * Backs a vendor detail list with the mutable ListItem list it is given. Each item's typeId picks
 * the view holder to inflate, and the holder is bound with the shared DetailItemCallback. Stable
 * ids come from each item's sortKey. Rows that can hold focus report their position to the
 * callback when they gain focus. refreshItem triggers a payload bind that only restores focus, and
 * addItems inserts new items before the last one.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class VendorDetailAdapter(
        private val callback: DetailItemCallback,
        private val items: MutableList<ListItem>
) : RecyclerView.Adapter<BindingViewHolder4>() {

    init {
        // With stable ids, RecyclerView matches views to items by getItemId, so each item's
        // sortKey should stay fixed and be unique in the list.
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int): Long = items[position].sortKey

    /**
     * These typeId values are the codes matched in onCreateViewHolder; an item with any other
     * typeId, such as 3, 7 or 8, makes view creation throw.
     */
    override fun getItemViewType(position: Int) = items[position].typeId

    /**
     * Some layouts are shared by different holders: type 4 and type 10 inflate the section title
     * binding, while types 2, 11 and 12 inflate the arrow link binding.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        1 -> {
            DisclaimerViewHolder(
                TvVendorDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        2 -> {
            LinkViewHolder(
                TvVendorDetailArrowLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        4 -> {
            SettingsItemViewHolder(
                TvVendorDetailSectionTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        5 -> {
            TVSwitchViewHolder(
                TvVendorDetailConsentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        6 -> {
            LegitimateInterestViewHolder(
                TvVendorDetailLegitimateInterestBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        9 -> {
            CookieViewHolder(
                TvVendorDetailCookieBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        10 -> {
            DeviceStorageDisclosureViewHolder(
                TvVendorDetailSectionTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        11 -> {
            DeviceStorageViewHolder(
                TvVendorDetailArrowLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        12 -> {
            DataCategoryViewHolder(
                TvVendorDetailArrowLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        13 -> {
            FooterViewHolder(
                TvFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        else -> {
            // Unmapped types fail here, when the view is created, before any bind can run.
            throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder4, position: Int) {
        // Each cast assumes items[position] is the ListItem subclass its typeId led to; a
        // FooterViewHolder matches no branch and gets no binding.
        when (holder) {
            is DisclaimerViewHolder -> holder.bind(items[position] as ListItem.Disclaimer)
            is LinkViewHolder -> {
                holder.bindLink(callback, items[position] as ListItem.ArrowLink)
                // Only focus gains are reported, so the callback learns the position of the row
                // that most recently received focus.
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemFocused(position)
                    }
                }
            }
            is SettingsItemViewHolder -> holder.bindSettings(items[position] as ListItem.SectionTitle)
            is TVSwitchViewHolder -> {
                holder.bind(items[position] as ListItem.Consent, callback)
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemFocused(position)
                    }
                }
            }
            is LegitimateInterestViewHolder -> {
                holder.bind(items[position] as ListItem.LegitimateInterest, callback)
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemFocused(position)
                    }
                }
            }
            is CookieViewHolder -> holder.bind(items[position] as ListItem.Cookie)
            is DeviceStorageDisclosureViewHolder -> holder.bind(items[position] as ListItem.DeviceStorageDisclosureTitle)
            is DeviceStorageViewHolder -> {
                holder.bind(items[position] as ListItem.DeviceStorageDisclosure2, callback)
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemFocused(position)
                    }
                }
            }
            is DataCategoryViewHolder -> {
                holder.bind(items[position] as ListItem.DataCategory2, callback)
                holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        callback.onItemFocused(position)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder4, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind. Any payload, such as the true sent by
        // refreshItem, skips rebinding and only gives focus back to the row.
        if (payloads.isNullOrEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Put focus back on the item view
            val checkBox = holder.itemView
            // The focus request is posted to the view's message queue, so it runs after the
            // current bind call has returned.
            checkBox.post {
                checkBox.requestFocus()
            }
        }
    }

    fun refreshItem(position: Int) {
        // Passing true as the payload routes the change to the focus-only branch, so the row's
        // content is not bound again.
        notifyItemChanged(position, true)
    }

    /**
     * Insert the given items before the last item of the list and refresh the UI
     */
    fun addItems(deviceStorageDisclosureList: List<ListItem>) {
        // Returning early skips the zero-length insert and its notification.
        if (deviceStorageDisclosureList.isEmpty()) return

        // Find the position for insertion
        val index = items.size -1

        // With 8 items the new ones take positions 7 onward, and the former last item moves after
        // them; the list must not be empty, or the index would be -1.
        items.addAll(index, deviceStorageDisclosureList)
        notifyItemRangeInserted(index, deviceStorageDisclosureList.size)
    }

    /**
     * View holders receive this callback at bind time for their click and toggle events, while the
     * adapter itself calls only onItemFocused.
     */
    interface DetailItemCallback {
        fun onVendorIdClick(id: String)

        fun onPrivacyPolicyClick()

        fun onDataCategoriesClick()

        fun onLegitimateInterestClick()

        fun onCookiesClick()

        fun onStorageDisclosureClick()

        fun onVendorLinkClick()

        fun onDisclaimerClick()

        fun onItemSelected(index: Int)

        fun onItemFocused(position: Int)

        fun onConsentToggled(isChecked: Boolean)

        fun onLegitimateInterestToggled(isChecked: Boolean)
    }
}
