/*
 * Feeds a TV RecyclerView with a three-row read-more page for the purpose selected in
 * TVPurposesViewModel. The rows are a header, the purpose name paired with the legal-description
 * label, and the purpose's legal description text. updateRecyclerItems rebuilds the rows from the
 * model, and getItemViewType maps each row to a view type constant. onCreateViewHolder and
 * onBindViewHolder then turn those constants into header, title-description and legal-description
 * holders.
 */
package io.didomi.sdk.purpose

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Purpose
import io.didomi.sdk.adapters.TVReadMoreRecyclerItem
import io.didomi.sdk.ui.tvviewholders.HeaderViewHolder
import io.didomi.sdk.ui.tvviewholders.LegalDescriptionViewHolder
import io.didomi.sdk.ui.tvviewholders.TitleDescriptionViewHolder

internal class TVPurposesAdditionalInfoAdapter(
    private val model: TVPurposesViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null-safe list of recycler items
     */
    private var recyclerItems: MutableList<TVReadMoreRecyclerItem> = ArrayList()

    /**
     * Rows are built before the adapter is attached, so the first layout already sees three items.
     * setHasStableIds must run before any observer registers.
     */
    init {
        updateRecyclerItems()
        setHasStableIds(true)
    }

    /**
     * Clears and refills the same list without notifying the RecyclerView, so a caller refreshing
     * an attached adapter has to send a change notification.
     */
    fun updateRecyclerItems() {
        recyclerItems.clear()

        // Add header
        recyclerItems.add(TVReadMoreRecyclerItem.HeaderItem())

        // The cast throws when selectedPurpose holds no Purpose, so the adapter may only be built
        // or refreshed after a purpose is selected.
        val purpose = model.selectedPurpose.value as Purpose
        val purposeName = model.getPurposeName(purpose)
        recyclerItems.add(TVReadMoreRecyclerItem.TitleDescriptionItem(purposeName, model.purposeLegalDescriptionLabel))

        // Add the purpose's purposeDescriptionLegal text item
        recyclerItems.add(TVReadMoreRecyclerItem.TextItem(model.purposeDescriptionLegal))
    }

    /**
     * The stable id is the hash of the row's own id, widened to Long.
     */
    override fun getItemId(position: Int): Long = recyclerItems[position].id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TITLE_DESCRIPTION -> TitleDescriptionViewHolder.from(parent)
            TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TEXT -> LegalDescriptionViewHolder.from(parent)
            TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_HEADER -> HeaderViewHolder.from(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * This when covers every row subtype, so a new row type needs a view type here and a branch in
     * onCreateViewHolder, which throws on unknown types.
     */
    override fun getItemViewType(position: Int) = when (recyclerItems[position]) {
        is TVReadMoreRecyclerItem.TitleDescriptionItem -> TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TITLE_DESCRIPTION
        is TVReadMoreRecyclerItem.TextItem -> TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_TEXT
        is TVReadMoreRecyclerItem.HeaderItem -> TVReadMoreRecyclerItem.ITEM_VIEW_TYPE_HEADER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header holders are left unbound. The casts rely on getItemViewType having paired each
        // holder type with the matching row type at that position.
        when (holder) {
            is LegalDescriptionViewHolder -> (recyclerItems[position] as TVReadMoreRecyclerItem.TextItem).let { holder.bind(it.text) }
            is TitleDescriptionViewHolder -> (recyclerItems[position] as TVReadMoreRecyclerItem.TitleDescriptionItem).let { holder.bind(it.title, it.description) }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int {
        return recyclerItems.size
    }
}
