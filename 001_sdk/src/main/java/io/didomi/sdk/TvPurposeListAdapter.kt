/*
 * Adapts a fixed list of ListItem entries to a TV RecyclerView. Each item's typeId is its view
 * type, which picks the binding layout and holder class in onCreateViewHolder. Only content and
 * title rows receive item data in onBindViewHolder; header and footer rows show their inflated
 * layout unchanged.
 */
package io.didomi.sdk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class TvPurposeListAdapter(
    private val list: List<ListItem>,
): RecyclerView.Adapter<BindingViewHolder>() {

    init {
        this.setHasStableIds(true)
    }

    override fun getItemCount(): Int = list.size
    /**
     * With stable ids on, RecyclerView matches rows across updates by this value, which comes from
     * the item's typeIdLong.
     */
    override fun getItemId(position: Int): Long = list[position].typeIdLong
    override fun getItemViewType(position: Int): Int = list[position].typeId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return when (viewType) {
            0 -> ItemViewHolder(
                TvPurposeVendorsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            1 -> TitleViewHolder(
                TvPurposeVendorsTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            2 -> ContentViewHolder(
                TvPurposeVendorsContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            100 -> BasicViewHolder(
                TvFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            else -> throw(ClassCastException("Unknown viewType $viewType"))
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {

        // The casts assume a ContentViewHolder sits at a Content item and a TitleViewHolder at a
        // Title item; any other pairing throws ClassCastException.
        when(holder) {
            is ContentViewHolder -> holder.bind(list[position] as ListItem.Content)
            is TitleViewHolder -> holder.bind(list[position] as ListItem.Title)
        }
    }
}
