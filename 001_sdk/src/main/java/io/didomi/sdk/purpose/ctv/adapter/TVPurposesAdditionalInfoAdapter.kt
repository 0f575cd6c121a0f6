/*
 * Builds and shows a fixed three-row list about the view model's currently selected purpose: a
 * header, the purpose name with the legal-description label, and the legal description text.
 * updateRecyclerItems rebuilds that list from the view model. The adapter then maps each item's
 * subtype to a view type, creates the matching holder and binds text into it. Row ids are derived
 * from each item's id.
 */
package io.didomi.sdk.purpose.ctv.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.didomi.sdk.Purpose
import io.didomi.sdk.adapters.TVReadMoreRecyclerItem
import io.didomi.sdk.purpose.ctv.TVPurposesViewModel
import io.didomi.sdk.ui.tvviewholders.HeaderViewHolder
import io.didomi.sdk.ui.tvviewholders.LegalDescriptionViewHolder
import io.didomi.sdk.ui.tvviewholders.TitleDescriptionViewHolder

internal class TVPurposesAdditionalInfoAdapter(
    private val model: TVPurposesViewModel
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = mutableListOf<TVReadMoreRecyclerItem>()

    init {
        updateRecyclerItems()
        // Stable ids must be turned on before any observer is registered, so this runs in init,
        // before the adapter can be attached to a RecyclerView.
        setHasStableIds(true)
    }

    fun updateRecyclerItems() {
        items.clear()

        items.add(TVReadMoreRecyclerItem.HeaderItem())
        // The cast fails if selectedPurpose holds null or a non-Purpose, so a purpose must be
        // selected before this adapter is built or refreshed.
        val purpose = model.selectedPurpose.value as Purpose
        items.add(
            TVReadMoreRecyclerItem.TitleDescriptionItem(
                title = model.getPurposeName(purpose),
                description = model.purposeLegalDescriptionLabel
            )
        )
        items.add(TVReadMoreRecyclerItem.TextItem(text = model.purposeDescriptionLegal))
    }

    /**
     * The item's id is hashed to a Long so any id type can serve as a stable RecyclerView id.
     */
    override fun getItemId(position: Int) = items[position].id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TITLE_DESCRIPTION -> TitleDescriptionViewHolder.from(parent)
            TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TEXT -> LegalDescriptionViewHolder.from(parent)
            TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_HEADER -> HeaderViewHolder.from(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * The when needs no else branch, so these three are the only item subtypes the compiler
     * accepts.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is TVReadMoreRecyclerItem.TitleDescriptionItem -> TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TITLE_DESCRIPTION
        is TVReadMoreRecyclerItem.TextItem -> TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TEXT
        is TVReadMoreRecyclerItem.HeaderItem -> TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_HEADER
    }

    /**
     * Header rows match no branch and get nothing bound. The casts rely on getItemViewType having
     * chosen the holder for that same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LegalDescriptionViewHolder -> {
                (items[position] as TVReadMoreRecyclerItem.TextItem).let { item ->
                    holder.bind(item.text)
                }
            }
            is TitleDescriptionViewHolder -> {
                (items[position] as TVReadMoreRecyclerItem.TitleDescriptionItem).let { item ->
                    holder.bind(item.title, item.description)
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
