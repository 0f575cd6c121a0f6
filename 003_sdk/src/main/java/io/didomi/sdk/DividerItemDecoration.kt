/*
 * Draws 1-pixel divider lines over a RecyclerView's rows after they are drawn. It picks which rows
 * get a line from each row's view holder type. One theme-colored drawable is re-bounded and drawn
 * for every line, and the two flags turn on lines under header rows and above button rows.
 */
package io.didomi.sdk

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

internal class DividerItemDecoration(
    context: Context,
    themeProvider: ThemeProvider,
    private val dividerForCategoryHeader: Boolean = false,
    private val topDividerForSdkStorageDisclosure: Boolean = false
) : RecyclerView.ItemDecoration() {
    /**
     * Shared by every line drawn; onDrawOver sets fresh bounds before each draw.
     */
    private var dividerDrawable = ColorDrawable(
        ContextCompat.getColor(
            context,
            when (themeProvider.isDarkTheme) {
                true -> R.color.didomi_dark_divider
                else -> R.color.didomi_light_divider
            }
        )
    )
    private val horizontalPadding =
        context.resources.getDimensionPixelSize(R.dimen.didomi_list_item_horizontal_padding)

    /**
     * Purpose, toggle and button rows always get a line below; header rows get one only when
     * dividerForCategoryHeader is set.
     */
    private fun shouldDrawDivider(viewHolder: RecyclerView.ViewHolder): Boolean {
        return viewHolder is PurposeItemViewHolder2
                || viewHolder is PurposeToggleViewHolder
                || (viewHolder is PreferenceHeaderViewHolder && dividerForCategoryHeader)
                || viewHolder is ButtonItemViewHolder
    }

    /**
     * When the flag is set, a button row gets both a top and a bottom line.
     */
    private fun shouldDrawTopDivider(viewHolder: RecyclerView.ViewHolder): Boolean {
        return (viewHolder is ButtonItemViewHolder) && topDividerForSdkStorageDisclosure
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerLeft = parent.paddingStart + horizontalPadding
        // For example, width 1080, no list padding and horizontalPadding 48 draw from x 48 to
        // 1032.
        val dividerRight = parent.width - parent.paddingEnd - horizontalPadding
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childViewHolder = parent.getChildViewHolder(child)
            if (shouldDrawDivider(childViewHolder)) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The line sits just below the row's bottom margin, in the gap before the next
                // row.
                val dividerTop = child.bottom + params.bottomMargin
                val dividerBottom = dividerTop + 1

                dividerDrawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                dividerDrawable.draw(canvas)
            }

            if (shouldDrawTopDivider(childViewHolder)) {
                // The top line lies on the row's own top edge, inside the row.
                val dividerTop = child.top
                val dividerBottom = dividerTop + 1

                dividerDrawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                dividerDrawable.draw(canvas)
            }
        }
    }
}
