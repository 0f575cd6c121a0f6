/*
 * Displays a fixed list of purpose additional-info rows in a RecyclerView. Each item's typeId
 * picks a binding-based view holder, and binding casts the item to the subtype that holder
 * expects. Stable IDs come from each item's itemId. Callers find vendor-count rows through
 * getPositionOfPurpose and refresh them with notifyPurposeChanged, which sends a payload so the
 * rebind only restores focus instead of redrawing the row.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class PurposeListAdapter(
    private val callback: Callback,
    private val list: List<ListItem9>
) : RecyclerView.Adapter<BindingViewHolder7>() {

    init {
        // Stable IDs let RecyclerView keep views matched to items across change notifications,
        // which relies on itemId being unique within the list.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun getItemId(position: Int): Long {
        return list[position].itemId
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].typeId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder7 {
        // View types are 0 header, 1 title, 2 subtitle, 3 description, 4 vendor count and 100
        // footer; any other value throws.
        return when (viewType) {
            1 -> TitleViewHolder5(
                TvPurposeAdditionalInfoTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            2 -> SubtitleViewHolder(
                PurposeAdditionalInfoSubtitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            3 -> DescriptionViewHolder2(
                TvPurposeAdditionalInfoDescriptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            4 -> VendorViewHolder2(
                VendorItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            0 -> HeaderViewHolder(
                TvPurposeAdditionalInfoHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            100 -> FooterViewHolder(
                TvFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    private fun requestFocus(view: View) {
        view.requestFocus()
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder7,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are non-empty when the change came from notifyPurposeChanged, which passes true
        // as its payload.
        if (payloads.isEmpty()) {
            // No partial update available, just update the view fully
            onBindViewHolder(holder, position)
        } else {
            // Only restore focus (manually)
            holder.itemView.post {
                // Posted so that focus is requested after the current rebind pass has run.
                requestFocus(holder.itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder7, position: Int) {
        // Header and footer holders receive no data here. Each cast assumes the item at this
        // position has the type that produced the holder; otherwise a ClassCastException is
        // thrown.
        if (holder is DescriptionViewHolder2) {
            holder.bindDescription(list[position] as ListItem9.AdditionalDescription)
        } else if (holder is TitleViewHolder5) {
            holder.bindTitle(list[position] as ListItem9.Title)
        } else if (holder is SubtitleViewHolder) {
            holder.bind(list[position] as ListItem9.Subtitle)
        } else if (holder is VendorViewHolder2) {
            holder.bind(callback, position, list[position] as ListItem9.VendorsCount)
        }
    }

    fun getPositionOfPurpose(purpose: ConsentItemType?): Int {
        for ((index, item) in list.withIndex()) {
            if (item is ListItem9.VendorsCount) {
                // A null purpose matches the first vendor-count row; otherwise the match is the
                // first row whose type equals it. With no match, NO_POSITION (-1) is returned.
                if (purpose == null || item.type == purpose) {
                    return index
                }
            }
        }
        return RecyclerView.NO_POSITION
    }

    fun notifyPurposeChanged(purpose: ConsentItemType?) {
        notifyItemChanged(getPositionOfPurpose(purpose), true)
    }

    internal interface Callback {
        fun onPositionSelected(position: Int)
        fun onPurposeSelected(purpose: ConsentItemType)
    }
}
