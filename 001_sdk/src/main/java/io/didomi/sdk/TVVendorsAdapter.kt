/*
 * Builds and drives the TV vendor list. The view model supplies a flat list of typed rows:
 * spacers, a title, optional text, a quick-action section with a bulk toggle, a vendor section and
 * one row per vendor. Each row maps to a view type and a holder. Focusable holders report focus
 * through a shared listener, which records the position in the view model and scrolls to it. When
 * shouldGainFocus is set, binding requests focus back on the recorded row. Callers can refresh one
 * vendor row, the bulk row or all vendor rows, or rebuild everything.
 */
package io.didomi.sdk

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.didomi.sdk.adapters.BulkItem
import io.didomi.sdk.adapters.TVRecyclerItem
import io.didomi.sdk.core.listener.TVOnRecyclerItemListener
import io.didomi.sdk.ui.tvviewholders.BottomSpaceFillerViewHolder
import io.didomi.sdk.ui.tvviewholders.SectionViewHolder
import io.didomi.sdk.ui.tvviewholders.TextViewHolderMedium
import io.didomi.sdk.ui.tvviewholders.TitleViewHolder
import io.didomi.sdk.ui.tvviewholders.TopSpaceFillerViewHolder
import io.didomi.sdk.utils.TextHelper
import io.didomi.sdk.vendors.TVVendorsViewModel
import io.didomi.sdk.vendors.ctv.adapter.VendorViewHolder

internal class TVVendorsAdapter(
    private val model: TVVendorsViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The listener is handed to vendor and bulk holders at bind time. It stays null until
     * setOnVendorListener runs, and a new one only reaches holders bound afterwards.
     */
    private var listener: TVOnRecyclerItemListener<Vendor>? = null

    /**
     * Rows are kept in display order. Every notify call and the view model's focused position
     * index into this list.
     */
    private val items = mutableListOf<TVRecyclerItem>()

    private var recyclerView: RecyclerView? = null

    /**
     * While this is false, binding never requests focus. Set it to true so that a refresh puts
     * focus back on the recorded row.
     */
    private var shouldGainFocus = false

    init {
        populateItems(model.allRequiredVendors)
        // With stable ids, the row ids from getItemId are used to match rows across updates.
        setHasStableIds(true)
    }

    /**
     * Rebuilds all rows from scratch. For example, with non-blank text and three vendors: spacer
     * 0, title 1, text 2, section 3, bulk 4, section 5, vendors 6 to 8, spacer 9. With blank text,
     * every row after the title moves up by one, so the bulk row is at 3.
     */
    private fun populateItems(list: List<Vendor>) {
        items.clear()
        items.add(TVRecyclerItem.TopSpaceFillerItem())
        items.add(TVRecyclerItem.TitleItem(model.vendorsTitleLabel))
        // Links are stripped from the text, and the row is left out when only whitespace remains.
        val htmlWithoutLinks = TextHelper.getHtmlWithoutLinks(model.text?.toString().orEmpty())
        if (htmlWithoutLinks.isNotBlank()) {
            items.add(TVRecyclerItem.TextItem(htmlWithoutLinks))
        }
        items.add(TVRecyclerItem.SectionItem(model.quickActionTitleLabel))
        val bulkViewItem = TVRecyclerItem.BulkItem(
            BulkItem(
                model.allVendorsEnabled(),
                model.quickActionTextLabel,
                model.vendorOffLabel
            )
        )
        items.add(bulkViewItem)
        items.add(TVRecyclerItem.SectionItem(model.vendorsSectionTitleLabel))
        items.addAll(list.map { TVRecyclerItem.VendorItem(it) })
        items.add(TVRecyclerItem.BottomSpaceFillerItem())
        // Position 0 is always the top spacer, so when 0 is recorded, focus is moved to the bulk
        // toggle row instead.
        if (model.getFocusedPosition() == 0) {
            val index = items.indexOf(bulkViewItem)
            if (index >= 0) {
                model.setFocusedPosition(index)
            }
        }
    }

    fun getShouldGainFocus() = shouldGainFocus

    fun setShouldGainFocus(value: Boolean) {
        shouldGainFocus = value
    }

    private val focusListener = object : OnFocusRecyclerViewListener {
        private fun scrollToPosition(adapter: TVVendorsAdapter, position: Int) {
            adapter.recyclerView?.smoothScrollToPosition(position)
        }

        // Records the focused position at once but scrolls 100 ms later on the main thread. No
        // scroll happens while the adapter is not attached.
        override fun onFocus(view: View, position: Int) {
            Handler(Looper.getMainLooper()).postDelayed({
                scrollToPosition(this@TVVendorsAdapter, position)
            }, 100)
            model.setFocusedPosition(position)
        }
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the hash of the row's own id, not from its position.
        return items[position].id.hashCode().toLong()
    }

    fun updateVendorListItem(vendor: Vendor?) {
        // The vendor must already have a row, because first throws NoSuchElementException when no
        // vendor row matches. The vendor is passed as the change payload.
        val vendorItem = items.filterIsInstance<TVRecyclerItem.VendorItem>().first { it.id == vendor?.id }
        val index = items.indexOf(vendorItem)
        if (index >= 0) {
            notifyItemChanged(index, vendor)
        }
    }

    /**
     * Changes the bulk state and rebinds the row only when the checked value differs, so repeated
     * calls with the same value do nothing.
     */
    fun updateBulkVendorListItem(isChecked: Boolean) {
        val bulkItem = items.filterIsInstance<TVRecyclerItem.BulkItem>().first()
        if (bulkItem.bulkItem.isChecked != isChecked) {
            bulkItem.bulkItem.isChecked = isChecked
            val index = items.indexOf(bulkItem)
            if (index >= 0) {
                notifyItemChanged(index)
            }
        }
    }

    fun updateOnlyVendors() {
        val vendors = items.filterIsInstance<TVRecyclerItem.VendorItem>()
        val itemsCount = vendors.size
        // Vendor rows are added as one block, so this range starts at the first vendor row and
        // covers all of them. With no vendors, first throws.
        notifyItemRangeChanged(items.indexOf(vendors.first()), itemsCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Only vendor and bulk holders get the focus listener, so only those rows report
            // focus.
            TVRecyclerItem.ITEM_VIEW_TYPE_VENDOR -> VendorViewHolder.from(parent, focusListener)
            TVRecyclerItem.ITEM_VIEW_TYPE_BULK -> BulkVendorViewHolder.from(parent, focusListener)
            TVRecyclerItem.ITEM_VIEW_TYPE_TEXT -> TextViewHolderMedium.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_TITLE -> TitleViewHolder.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_SECTION -> SectionViewHolder.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_BOTTOM_SPACE_FILLER -> BottomSpaceFillerViewHolder.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_TOP_SPACE_FILLER -> TopSpaceFillerViewHolder.from(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is TVRecyclerItem.VendorItem -> TVRecyclerItem.ITEM_VIEW_TYPE_VENDOR
            is TVRecyclerItem.BulkItem -> TVRecyclerItem.ITEM_VIEW_TYPE_BULK
            is TVRecyclerItem.TextItem -> TVRecyclerItem.ITEM_VIEW_TYPE_TEXT
            is TVRecyclerItem.TitleItem -> TVRecyclerItem.ITEM_VIEW_TYPE_TITLE
            is TVRecyclerItem.SectionItem -> TVRecyclerItem.ITEM_VIEW_TYPE_SECTION
            is TVRecyclerItem.BottomSpaceFillerItem -> TVRecyclerItem.ITEM_VIEW_TYPE_BOTTOM_SPACE_FILLER
            is TVRecyclerItem.TopSpaceFillerItem -> TVRecyclerItem.ITEM_VIEW_TYPE_TOP_SPACE_FILLER
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Spacer holders match no branch because they show no data.
        when (holder) {
            is VendorViewHolder -> {
                val item = items[position] as TVRecyclerItem.VendorItem
                val vendor = item.vendor
                val checked = model.isVendorSwitchChecked(vendor)
                holder.bind(vendor, checked, listener, model)
                // Focus is requested only for the recorded row and only while shouldGainFocus is
                // set, so ordinary rebinding during scrolling does not move focus.
                if (position == model.getFocusedPosition() && shouldGainFocus) {
                    holder.rootView.requestFocus()
                }
            }
            is BulkVendorViewHolder -> {
                val item = items[position] as TVRecyclerItem.BulkItem
                holder.bind(item.bulkItem, model, listener)
                if (position == model.getFocusedPosition() && shouldGainFocus) {
                    holder.getRootView().requestFocus()
                }
            }
            is TextViewHolderMedium -> {
                val item = items[position] as TVRecyclerItem.TextItem
                holder.bind(item.text)
            }
            is TitleViewHolder -> {
                val item = items[position] as TVRecyclerItem.TitleItem
                holder.bind(item.title)
            }
            is SectionViewHolder -> {
                val item = items[position] as TVRecyclerItem.SectionItem
                holder.bind(item.sectionTitle)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The reference is kept so the focus listener can scroll; it is null before attachment.
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Rebuilds from the current required vendors. notifyDataSetChanged is used because the row
     * count and positions can change.
     */
    fun updateVendors() {
        populateItems(model.allRequiredVendors)
        notifyDataSetChanged()
    }

    fun setOnVendorListener(listener: TVOnRecyclerItemListener<Vendor>?) {
        this.listener = listener
    }
}
