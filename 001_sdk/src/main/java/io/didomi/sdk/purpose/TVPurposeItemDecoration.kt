/*
 * Sets the spacing of each row in the TV purposes list from the row's view type. Each call reads
 * the dimension resources, finds the row's adapter position and type, and fills outRect. The last
 * row's bottom offset then replaces whatever its type set.
 */
package io.didomi.sdk.purpose

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import io.didomi.sdk.R
import io.didomi.sdk.adapters.TVRecyclerItem

/**
 * Decorator for the purposes recycler view
 */
internal class TVPurposeItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // All the dimensions are read again on every call, once for each child that is laid out.
        val margin = view.context.resources.getDimensionPixelSize(R.dimen.didomi_tv_purposes_margin_bottom)

        val titleBottomMargin = view.context.resources.getDimensionPixelSize(R.dimen.didomi_tv_purposes_title_margin_bottom)
        val titleTopMargin = view.context.resources.getDimensionPixelSize(R.dimen.didomi_tv_purposes_title_margin_top)

        val textBottomMargin = view.context.resources.getDimensionPixelSize(R.dimen.didomi_tv_purposes_text_margin_bottom)
        val textRightMargin = view.context.resources.getDimensionPixelSize(R.dimen.didomi_tv_purposes_text_margin_right)
        val lastRightMargin = view.context.resources.getDimensionPixelSize(R.dimen.didomi_tv_purposes_last_margin_right)

        val position = parent.getChildAdapterPosition(view)
        // The !! throws if no adapter is attached to the list.
        val adapter = parent.adapter!!
        val viewType = adapter.getItemViewType(position)

        // Bulk, purpose and section rows get only a bottom offset; any type not named here keeps a
        // zero rect.
        if (viewType == TVRecyclerItem.ITEM_VIEW_TYPE_BULK
                || viewType == TVRecyclerItem.ITEM_VIEW_TYPE_PURPOSE
                || viewType == TVRecyclerItem.ITEM_VIEW_TYPE_SECTION) {
            outRect.bottom = margin

        } else if (viewType == TVRecyclerItem.ITEM_VIEW_TYPE_TITLE) {
            outRect.bottom = titleBottomMargin
            outRect.top = titleTopMargin

        } else if (viewType == TVRecyclerItem.ITEM_VIEW_TYPE_TEXT) {
            outRect.bottom = textBottomMargin
            outRect.right = textRightMargin
        }

        // This check runs after the type branches, so it overrides only the bottom; for example, a
        // text row at index itemCount-1 keeps its right margin but takes lastRightMargin as its
        // bottom.
        if (position == adapter.itemCount - 1) {
            outRect.bottom = lastRightMargin
        }
    }
}
