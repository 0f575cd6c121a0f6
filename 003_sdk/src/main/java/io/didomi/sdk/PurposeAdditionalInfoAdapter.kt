/*
 * Shows a purpose's additional-info screen as a RecyclerView of ContentBlock items, choosing a row
 * layout from each block's typeId. Row types 1 to 4 get their content in onBindViewHolder by
 * casting the block to the matching ContentBlock subtype. The vendors-count row receives the
 * ClickCallback and its position so it can report clicks back to the owner. Type ids 0 and 100
 * only inflate a header or footer layout and receive no binding here.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class PurposeAdditionalInfoAdapter(
    private val callback: ClickCallback,
    private val items: List<ContentBlock>
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Implemented by the screen that owns the list. Rows call it to report a tap on a list type or
     * on the item at a given adapter position.
     */
    interface ClickCallback {
        fun onListTypeClick(listType: ItemType)
        fun onItemClick(position: Int)
    }

    /**
     * Stable ids come from each block's typeIdLong, which is returned by getItemId below.
     */
    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].typeIdLong
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }

    /**
     * viewType is the value returned by getItemViewType, which is the block's typeId. Any value
     * outside 0–4 and 100 throws, so a new ContentBlock type needs a branch here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> ItemTitleViewHolder(
                TvPurposeAdditionalInfoTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            2 -> SubtitleViewHolder(
                TvPurposeAdditionalInfoSubtitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            3 -> ConsentItemViewHolder3(
                TvPurposeAdditionalInfoDescriptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            4 -> PurposeVendorsViewHolder(
                TvPurposeAdditionalInfoVendorsCountBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            // Type 0 (header) and 100 (footer) have no case in onBindViewHolder, so they show only
            // what their layouts contain.
            0 -> DataCategoryViewHolder2(
                TvPurposeAdditionalInfoHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            100 -> TvDeviceStorageViewHolder(
                TvFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * Each cast relies on the holder type matching the block at that position. If a block's typeId
     * is paired with a different subtype, the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is ConsentItemViewHolder3 -> holder.bindDescription(items[position] as ContentBlock.AdditionalDescription)
            is ItemTitleViewHolder -> holder.bindTitle(
                items[position] as ContentBlock.Title
            )
            is SubtitleViewHolder -> holder.bindSubtitle(items[position] as ContentBlock.Subtitle)
            is PurposeVendorsViewHolder -> {
                // The adapter position is passed so the holder can pass it to onItemClick.
                holder.bind(callback, position, items[position] as ContentBlock.VendorsCount)
            }
        }
    }
}
