package io.didomi.sdk

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Similar to [androidx.recyclerview.widget.DividerItemDecoration] but draws the divider over each child,
 * inside the parent's horizontal padding.
 */
internal class DividerItemDecoration2(
    private val divider: Drawable
) : RecyclerView.ItemDecoration() {

    /**
     * Draws horizontal dividers individually for each child view.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Dividers span the parent's width minus its start and end padding.
        val left = parent.paddingStart
        val right: Int = parent.width - parent.paddingEnd

        for (position in 0 until parent.childCount) {
            val child: View = parent.getChildAt(position)
            (child.layoutParams as RecyclerView.LayoutParams).let {
                // A 1 px line placed 1 px below the child's top edge plus its top margin; for
                // example, child top 40 and margin 0 give bounds 41 to 42.
                val top: Int = child.top + 1 + it.topMargin
                val bottom: Int = top + 1
                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
    }
}
