/*
 * Draws one-pixel divider lines over a RecyclerView list. For each attached child, the type of its
 * view holder decides whether a line goes under it, over it, or both. Both lines share one colour
 * drawable whose bounds are reset before each draw. The lines are inset horizontally by the list
 * padding plus a fixed dimension.
 */
package io.didomi.sdk

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Item decoration drawing a one-pixel divider below purpose, bulk and action button items
 * (and header items when enabled), and above the action button item when enabled
 */
internal class DividerItemDecoration(
    context: Context,
    themeProvider: ThemeProvider,
    private val includeFirstItem: Boolean = false,
    private val includeLastItem: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * The colour is picked once at construction from the theme's dark flag, so a theme switch
     * needs a new decoration.
     */
    private val dividerDrawable: ColorDrawable = ColorDrawable(
        ContextCompat.getColor(
            context,
            if (themeProvider.isDarkTheme) R.color.didomi_dark_divider else R.color.didomi_light_divider
        )
    )
    private val horizontalPadding: Int =
        context.resources.getDimensionPixelSize(R.dimen.didomi_list_item_horizontal_padding)

    private fun shouldDrawDivider(viewHolder: RecyclerView.ViewHolder): Boolean {
        return (
            viewHolder is PurposeItemViewHolder ||
                viewHolder is PurposeBulkViewHolder ||
                (
                    viewHolder is PreferenceHeaderViewHolder &&
                        includeFirstItem
                    ) ||
                viewHolder is ActionButtonViewHolder
            )
    }

    private fun isFooterHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        return viewHolder is ActionButtonViewHolder && includeLastItem
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Add divider drawing to margins between items
        val dividerStart = parent.paddingStart + horizontalPadding
        // With width 1080, no list padding and a 48px padding dimension, a line runs from x=48 to
        // x=1032.
        val dividerEnd = parent.width - parent.paddingEnd - horizontalPadding
        // Only children currently attached are visited, so off-screen items get no divider.
        for (index in 0 until parent.childCount) {
            val view = parent.getChildAt(index)
            val viewHolder = parent.getChildViewHolder(view)

            if (shouldDrawDivider(viewHolder)) {
                // bottom divider
                val insetTop = view.bottom + (view.layoutParams as RecyclerView.LayoutParams).bottomMargin
                // The line sits just below the bottom margin and is one pixel tall. Bounds are set
                // before every draw because the drawable is shared.
                dividerDrawable.setBounds(dividerStart, insetTop, dividerEnd, insetTop + 1)
                dividerDrawable.draw(canvas)
            }
            // An action button holder with includeLastItem gets this top line as well as the
            // bottom line drawn above.
            if (isFooterHolder(viewHolder)) {
                // top divider
                val insetTop = view.top
                dividerDrawable.setBounds(dividerStart, insetTop, dividerEnd, insetTop + 1)
                dividerDrawable.draw(canvas)
            }
        }
    }

    companion object
}
