package io.didomi.sdk

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Decorates the given [RecyclerView] to show a sticky header (when list scrolls)
 * [isHeader] should return true to indicate that the item at the given position in adapter is a header.
 */
internal class StickyHeaderItemDecoration(
    parent: RecyclerView,
    private val fadeEnabled: Boolean = false,
    private val isHeader: (Int) -> Boolean,
) : RecyclerView.ItemDecoration() {
    // current stickied header (position in the adapter, RecyclerView.ViewHolder).
    private var stickyHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    /**
     * The cached header is dropped on a full data set change or on any layout change, so the next
     * draw creates and binds it again.
     */
    init {
        // If no adapter is set yet, no data observer is registered.
        parent.adapter?.registerAdapterDataObserver(
            object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    stickyHeader = null
                }
            }
        )
        parent.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    stickyHeader = null
                }
            }
        )
        parent.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Returning true intercepts the gesture, so taps on the area the sticky header
                // covers do not reach the items drawn beneath it. With no sticky header the bound
                // is 0.
                return if (e.action == MotionEvent.ACTION_DOWN) {
                    // Only let the touch event reach the items
                    // if beyond the bottom of the current sticky header
                    e.y <= (stickyHeader?.second?.itemView?.bottom ?: 0)
                } else {
                    false
                }
            }
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Stop if the RecyclerView is empty
        val topChild = parent.getChildAt(0) ?: return

        // Get the position of the first visible item to query the adapter and get the view type.
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) return

        // The header drawn is the nearest header at or above the first visible item.
        val headerView = obtainStickyView(topChildPosition, parent) ?: return

        // Item lying right below the bottom of the current header
        val currentHeader = findChildAtY(parent, headerView.bottom + parent.paddingTop) ?: return
        // When the next header reaches the sticky header's bottom, it pushes the sticky header up
        // instead of it being drawn at the top.
        if (isHeader(parent.getChildAdapterPosition(currentHeader))) {
            // Translate the current header view if this header is overlapping the top of the sticky header
            pushHeaderUp(c, headerView, currentHeader, parent.paddingTop, parent)
        } else {
            drawHeader(c, headerView, parent.paddingTop, parent)
        }
    }

    private fun obtainStickyView(position: Int, parent: RecyclerView): View? {
        val adapter = parent.adapter ?: return null
        val headerPosition = findHeaderPosition(position)
        if (headerPosition == RecyclerView.NO_POSITION) {
            return null
        }
        val headerViewType = adapter.getItemViewType(headerPosition)

        val stickyHeader = stickyHeader
        // The cached holder is reused only while both its position and its view type match;
        // otherwise a new one is created and bound.
        if (stickyHeader == null || stickyHeader.first != headerPosition || stickyHeader.second.itemViewType != headerViewType) {
            adapter.createViewHolder(parent, headerViewType)?.also { newHeader ->
                // Bind the item
                adapter.onBindViewHolder(newHeader, headerPosition)
                measureAndLayout(parent, newHeader.itemView)
                this.stickyHeader = headerPosition to newHeader
            }
        }
        return this.stickyHeader?.second?.itemView
    }

    /**
     * Walks back from position to 0; NO_POSITION when no item at or above is a header, so nothing
     * is drawn.
     */
    private fun findHeaderPosition(position: Int): Int {
        (position downTo 0).forEach { pos ->
            if (isHeader(pos)) {
                return pos
            }
        }
        return RecyclerView.NO_POSITION
    }

    private fun measureAndLayout(viewGroup: ViewGroup, itemView: View) {
        val width = View.MeasureSpec.makeMeasureSpec(viewGroup.width, View.MeasureSpec.EXACTLY)
        // Exact parent width and unbounded height, so the header keeps its natural height;
        // getChildMeasureSpec subtracts the padding.
        val height = View.MeasureSpec.makeMeasureSpec(viewGroup.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(width, viewGroup.paddingStart + viewGroup.paddingEnd, itemView.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(height, viewGroup.paddingTop + viewGroup.paddingBottom, itemView.layoutParams.height)

        itemView.measure(childWidth, childHeight)

        // Laid out at the origin; the draw methods translate the canvas to place it.
        itemView.layout(0, 0, itemView.measuredWidth, itemView.measuredHeight)
    }

    private fun drawHeader(c: Canvas, headerView: View, top: Int, parent: RecyclerView) {
        val pos = c.save()
        try {
            c.translate(parent.paddingStart.toFloat(), top.toFloat())
            headerView.draw(c)
        } finally {
            c.restoreToCount(pos)
        }
    }

    private fun pushHeaderUp(
        c: Canvas,
        headerView: View,
        currentHeader: View,
        top: Int,
        parent: RecyclerView
    ) {
        val pos = c.save()
        try {
            if (!fadeEnabled) {
                // Clips to the sticky area so the part pushed above the top padding is not drawn.
                c.clipRect(parent.paddingStart, top, c.width - parent.paddingEnd, top + headerView.height)
            } else {
                // Alpha follows the next header's distance from the top: 30 px away with a height
                // of 60 gives 30 / 60 * 255 = 127; touching the top gives 0.
                val modifiedAlpha = (((currentHeader.top - top).toFloat() / currentHeader.height) * 255).toInt()
                c.saveLayerAlpha(RectF(0f, 0f, c.width.toFloat(), c.height.toFloat()), modifiedAlpha)
            }
            // Translate the canvas so the header sits right above the next header view
            c.translate(parent.paddingStart.toFloat(), (currentHeader.top - headerView.height).toFloat())

            headerView.draw(c)
            if (fadeEnabled) {
                // Pops the alpha layer before the outer restore.
                c.restore()
            }
        } finally {
            c.restoreToCount(pos)
        }
    }

    /**
     * Returns the first item currently touching the parent view with the given y coordinate.
     */
    private fun findChildAtY(parent: RecyclerView, y: Int): View? {
        (0 until parent.childCount).forEach { i ->
            val child = parent.getChildAt(i)

            val decorated = Rect()
            parent.getDecoratedBoundsWithMargins(child, decorated)

            // Top inclusive, bottom exclusive, so a y on the boundary between two items matches
            // the lower one.
            if (decorated.bottom > y && decorated.top <= y) {
                return child
            }
        }
        return null
    }
}
