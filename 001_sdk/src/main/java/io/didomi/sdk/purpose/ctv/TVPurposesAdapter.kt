/*
 * Turns the view model's purposes, labels and optional additional data processing into one flat,
 * ordered list of TV rows, maps each row kind to a view holder and binds it. The list is rebuilt
 * wholesale by buildItems, while the other update methods refresh only one row or the purpose
 * range in place. The purpose, bulk and additional data processing holders share one focus
 * listener. It stores the focused position in the view model and smooth-scrolls to it after 100
 * ms. When shouldGainFocus is true, rebinding the row at that stored position asks it to take
 * focus again. Toggle listeners set through the setters are handed to holders only when those
 * holders bind.
 */
package io.didomi.sdk.purpose.ctv

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.Purpose
import io.didomi.sdk.adapters.TVRecyclerItem
import io.didomi.sdk.core.listener.TVOnRecyclerItemListener
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.purpose.mobile.PurposesViewModel
import io.didomi.sdk.ui.tvviewholders.BottomSpaceFillerViewHolder
import io.didomi.sdk.ui.tvviewholders.DividerViewHolderMedium
import io.didomi.sdk.ui.tvviewholders.SectionViewHolder
import io.didomi.sdk.ui.tvviewholders.TextViewHolderMedium
import io.didomi.sdk.ui.tvviewholders.TextViewHolderSmall
import io.didomi.sdk.ui.tvviewholders.TitleViewHolder
import io.didomi.sdk.ui.tvviewholders.TopSpaceFillerViewHolder
import io.didomi.sdk.utils.TextHelper

internal class TVPurposesAdapter(
    model: TVPurposesViewModel,
    context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val viewModel = model

    private var purposeToggleListener: TVOnRecyclerItemListener<Purpose>? = null
    private var dataProcessingToggleListener: TVOnRecyclerItemListener<DataProcessing>? = null

    /**
     * When true, binding the row at viewModel.focusedPosition requests focus for it; it starts
     * false, so ordinary binds do not move focus.
     */
    var shouldGainFocus = false
    /**
     * Every adapter position is an index into this list, so it must only change together with a
     * matching notify call.
     */
    private var items: MutableList<TVRecyclerItem> = arrayListOf()

    /**
     * Set in onAttachedToRecyclerView; while it is still null, the delayed scroll in focusListener
     * does nothing.
     */
    private var recyclerView: RecyclerView? = null

    init {
        val purposeList = viewModel.preparePurposesForPresentation()
        buildItems(purposeList)
        // Stable ids come from getItemId, which hashes each item's id.
        this.setHasStableIds(true)
    }

    /**
     * Clears and refills in a fixed order. With no message and no additional block, the top filler
     * is at 0, the title at 1, a section at 2, the bulk row at 3, a section at 4, purposes from 5
     * on, and the bottom filler last.
     */
    private fun buildItems(purposeList: List<Purpose>) {
        items.clear()

        items.add(TVRecyclerItem.TopSpaceFillerItem())
        items.add(TVRecyclerItem.TitleItem(viewModel.dataUsageInfoLabel))
        // Both branches turn the HTML message into a plain string before TextHelper strips links;
        // only API 24+ passes the legacy mode flag.
        val textMessage: String =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                TextHelper.getHtmlWithoutLinks(Html.fromHtml(
                    viewModel.purposesMessageText,
                    Html.FROM_HTML_MODE_LEGACY).toString())
            } else {
                @Suppress("DEPRECATION")
                TextHelper.getHtmlWithoutLinks(Html
                    .fromHtml(viewModel.purposesMessageText).toString())
            }

        // A blank message leaves out the text row, which shifts every later position down by one.
        if (textMessage.isNotBlank())
            items.add(TVRecyclerItem.TextItem(textMessage))

        items.add(TVRecyclerItem.SectionItem(viewModel.quickActionTitleLabel))
        // The bulk row's checked state is read from areAllPurposesEnabled only here;
        // updateBulkPurposeListItem changes it afterwards.
        val bulkItem = TVRecyclerItem.BulkItem(io.didomi.sdk.adapters.BulkItem(
            viewModel.areAllPurposesEnabled(),
            viewModel.quickActionTextLabel,
            viewModel.purposeOffLabel
        ))
        items.add(bulkItem)
        items.add(TVRecyclerItem.SectionItem(viewModel.purposesSectionTitleLabel))
        // One row per purpose, in the order preparePurposesForPresentation returned them, all
        // placed next to each other.
        val purposesItems = purposeList.map{ TVRecyclerItem.PurposeItem(it)}
        items.addAll(purposesItems)

        // Adds a divider, a small subtitle, a section header, then one arrow row per data
        // processing.
        if (viewModel.shouldShowAdditionalDataProcessing()) {
            items.add(TVRecyclerItem.DividerItemMedium())
            items.add(TVRecyclerItem.TextItemSmall(viewModel.additionalDataProcessingSubtitleLabel))
            items.add(TVRecyclerItem.SectionItem(viewModel.additionalDataProcessingSectionLabel))
            val additionalDataProcessingTranslations = viewModel
                .getAdditionalDataProcessingTranslations()
            // A data processing without a translation stops building the list here
            val additionalDataProcessingItems = viewModel.getAdditionalDataProcessingList().map {
                TVRecyclerItem.AdditionalArrowItem(
                    additionalDataProcessingTranslations[it] ?: return,
                    it
                )
            }
            items.addAll(additionalDataProcessingItems)
        }
        items.add(TVRecyclerItem.BottomSpaceFillerItem())

        // Index 0 is always the top filler, whose holder gets no focus listener, so 0 means
        // nothing has been focused yet. Focus then defaults to the bulk row, for example index 3
        // when there is no message row.
        if (viewModel.focusedPosition == 0) {
            val position = items.indexOf(bulkItem)
            if (position >= 0)
                viewModel.focusedPosition = position
        }

    }

    override fun getItemId(position: Int): Long {
        return items[position].id.hashCode().toLong()
    }

    /**
     * Takes the first purpose row whose id equals purpose?.id and throws NoSuchElementException if
     * there is none. The purpose goes as a payload, but the two-argument onBindViewHolder shown
     * here ignores payloads and does a full bind.
     */
    fun updatePurposeListItem(purpose: Purpose?) {
        val oldItem = items.filterIsInstance<TVRecyclerItem.PurposeItem>().first { it.id == purpose?.id }

        val position = items.indexOf(oldItem)
        if (position >= 0)
            notifyItemChanged(position, purpose)

    }

    fun updateBulkPurposeListItem(isChecked: Boolean) {
        val bulkItem = items.filterIsInstance<TVRecyclerItem.BulkItem>().first()

        // Notifies only on a real change, so a repeated state does not rebind the row.
        if (bulkItem.bulkItem.isChecked != isChecked) {

            bulkItem.bulkItem.isChecked = isChecked

            val bulkItemPosition = items.indexOf(bulkItem)
            if (bulkItemPosition >= 0)
                notifyItemChanged(bulkItemPosition)

        }
    }

    /**
     * Relies on the purpose rows being next to each other, as buildItems places them. For example,
     * 5 purposes starting at index 5 refresh positions 5 to 9. With no purposes, first() throws
     * NoSuchElementException.
     */
    fun updateOnlyPurposes() {
        val currentPurposesSize = items.filterIsInstance<TVRecyclerItem.PurposeItem>().size
        val firstPurpose = items.filterIsInstance<TVRecyclerItem.PurposeItem>().first()
        val firstPurposePosition: Int = items.indexOf(firstPurpose)

        notifyItemRangeChanged(firstPurposePosition, currentPurposesSize)
    }


    /**
     * Only the purpose, bulk and additional data processing holders receive focusListener, so only
     * those rows report focus. Any other view type throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            TVRecyclerItem.ITEM_VIEW_TYPE_PURPOSE -> PurposeViewHolder.from(parent, focusListener)
            TVRecyclerItem.ITEM_VIEW_TYPE_BULK -> PurposeBulkViewHolder.from(parent, focusListener)
            TVRecyclerItem.ITEM_VIEW_TYPE_TEXT -> TextViewHolderMedium.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_TEXT_SMALL -> TextViewHolderSmall.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_TITLE -> TitleViewHolder.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_SECTION -> SectionViewHolder.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_DIVIDER_MEDIUM -> DividerViewHolderMedium.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_ADDITIONAL_DATA_PROCESSING -> AdditionalDataProcessingViewHolder.from(parent, focusListener)
            TVRecyclerItem.ITEM_VIEW_TYPE_BOTTOM_SPACE_FILLER -> BottomSpaceFillerViewHolder.from(parent)
            TVRecyclerItem.ITEM_VIEW_TYPE_TOP_SPACE_FILLER -> TopSpaceFillerViewHolder.from(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }


    private val focusListener = object : OnFocusRecyclerViewListener {
        private fun scrollToPosition(adapter: TVPurposesAdapter, adapterPosition: Int) {
            adapter.recyclerView?.smoothScrollToPosition(adapterPosition)
        }

        // The position is stored at once, even though the scroll waits 100 ms on the main looper.
        override fun onFocus(view: View, position: Int) {
            // Scroll to the focused item after a short delay
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed({ scrollToPosition(this@TVPurposesAdapter, position) }, 100)

            viewModel.focusedPosition = position
        }

    }

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is TVRecyclerItem.PurposeItem -> TVRecyclerItem.ITEM_VIEW_TYPE_PURPOSE
        is TVRecyclerItem.BulkItem -> TVRecyclerItem.ITEM_VIEW_TYPE_BULK
        is TVRecyclerItem.TitleItem -> TVRecyclerItem.ITEM_VIEW_TYPE_TITLE
        is TVRecyclerItem.TextItem -> TVRecyclerItem.ITEM_VIEW_TYPE_TEXT
        is TVRecyclerItem.TextItemSmall -> TVRecyclerItem.ITEM_VIEW_TYPE_TEXT_SMALL
        is TVRecyclerItem.SectionItem -> TVRecyclerItem.ITEM_VIEW_TYPE_SECTION
        is TVRecyclerItem.DividerItemMedium -> TVRecyclerItem.ITEM_VIEW_TYPE_DIVIDER_MEDIUM
        is TVRecyclerItem.AdditionalArrowItem -> TVRecyclerItem.ITEM_VIEW_TYPE_ADDITIONAL_DATA_PROCESSING
        is TVRecyclerItem.BottomSpaceFillerItem -> TVRecyclerItem.ITEM_VIEW_TYPE_BOTTOM_SPACE_FILLER
        is TVRecyclerItem.TopSpaceFillerItem -> TVRecyclerItem.ITEM_VIEW_TYPE_TOP_SPACE_FILLER
        else -> 0
    }

    /**
     * Each cast holds because getItemViewType and onCreateViewHolder pair every item class with
     * one holder class. The filler and divider holders need no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PurposeViewHolder) {
            val item = items[position] as TVRecyclerItem.PurposeItem
            val purpose = item.purpose
            // The checked state is read from the view model on every bind rather than kept in the
            // item, so notifyItemChanged alone shows the new state.
            val isChecked = viewModel.isPurposeSwitchChecked(purpose)
            holder.bind(purpose, isChecked, purposeToggleListener, viewModel)
            // Restores focus after a rebind, for example after updatePurposes, as long as
            // shouldGainFocus is set.
            if (position == viewModel.focusedPosition && shouldGainFocus) {
                holder.rootView.requestFocus()
            }
        }
        else if (holder is PurposeBulkViewHolder) {
            val item = items[position] as TVRecyclerItem.BulkItem

            holder.bind(item.bulkItem, viewModel, purposeToggleListener)
            if (position == viewModel.focusedPosition && shouldGainFocus) {
                holder.rootView.requestFocus()
            }
        }
        else if (holder is TextViewHolderMedium) {
            val item = items[position] as TVRecyclerItem.TextItem

            holder.bind(item.text)
        }
        else if (holder is TextViewHolderSmall) {
            val item = items[position] as TVRecyclerItem.TextItemSmall
            holder.bind(item.text)
        }
        else if (holder is AdditionalDataProcessingViewHolder) {
            val item = items[position] as TVRecyclerItem.AdditionalArrowItem
            holder.bind(item.title, viewModel, item.dataProcessing, dataProcessingToggleListener)
            // Same focus restore as the purpose and bulk rows, for the arrow rows of the
            // additional block.
            if (position == viewModel.focusedPosition && shouldGainFocus) {
                holder.rootView.requestFocus()
            }
        }
        else if (holder is TitleViewHolder) {
            val item = items[position] as TVRecyclerItem.TitleItem
            holder.bind(item.title)
        }
        else if (holder is SectionViewHolder) {
            val item = items[position] as TVRecyclerItem.SectionItem
            holder.bind(item.sectionTitle)
        }
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Rebuilds from fresh view model data and redraws every row. focusedPosition is kept unless it
     * is 0, so it can point at a different row if the row count changed.
     */
    fun updatePurposes() {
        val purposeList = viewModel.preparePurposesForPresentation()
        buildItems(purposeList)
        notifyDataSetChanged()
    }

    /**
     * A new listener reaches only rows bound after this call.
     */
    fun setOnPurposeToggleListener(listener: TVOnRecyclerItemListener<Purpose>?) {
        purposeToggleListener = listener
    }

    fun setOnDataProcessingToggleListener(listener: TVOnRecyclerItemListener<DataProcessing>?) {
        dataProcessingToggleListener = listener
    }
}
