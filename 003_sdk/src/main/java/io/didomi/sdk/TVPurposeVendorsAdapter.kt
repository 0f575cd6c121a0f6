/*
 * Shows a fixed list of TV purpose-vendor rows in a RecyclerView. The holder is chosen by each
 * row's typeId, and typeIdLong serves as its stable id.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class TVPurposeVendorsAdapter(
    private val list: List<TVPurposeVendorsList>
) : RecyclerView.Adapter<BindingViewHolder>() {

    init {
        setHasStableIds(true)
    }

    override fun getItemCount() = list.size

    override fun getItemId(position: Int) = list[position].typeIdLong

    override fun getItemViewType(position: Int) = list[position].typeId

    /**
     * A viewType outside the four handled values throws a ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // View types: 0 header, 1 title, 2 content, 100 footer
        return when (viewType) {
            0 -> HeaderViewHolder(
                TvPurposeVendorsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            1 -> TitleViewHolder5(
                TvPurposeVendorsTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            2 -> TextViewHolder(
                TvPurposeVendorsContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            100 -> PlainViewHolder(
                TvFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * Only text and title holders receive row data, so header and footer holders are bound with
     * nothing. Each cast relies on the row's class matching its typeId: a Content row for type 2
     * and a Title row for type 1.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        if (holder is TextViewHolder) {
            holder.bind(list[position] as TVPurposeVendorsList.Content)
        } else if (holder is TitleViewHolder5) {
            holder.bind(list[position] as TVPurposeVendorsList.Title)
        }
    }
}
