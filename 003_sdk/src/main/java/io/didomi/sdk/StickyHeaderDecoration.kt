package io.didomi.sdk

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A [RecyclerView.ItemDecoration] which displays a header pinned to the top of the list as the user scrolls.
 */
internal class StickyHeaderDecoration(
    parent: RecyclerView,
    private val shouldFadeOutHeader: Boolean = false,
    private val isHeader: (Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Contains the current header position and view holder
     */
    private var currentHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    /**
     * The cached header is dropped on adapter onChanged and on any layout change. Narrower notify
     * calls do not clear it, but getHeaderView still checks position and view type before reusing
     * it.
     */
    init {
        // Invalidate the current header when the adapter content changes
        parent.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                currentHeader = null
            }
        })

        // Invalidate the current header when layout changes
        parent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            currentHeader = null
        }

        // Intercept touch-down events that land on the sticky header.
        parent.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    // With no cached header the bottom is 0, so only a tap at y <= 0 is
                    // intercepted.
                    val headerBottomVerticalPosition = currentHeader?.second?.itemView?.bottom ?: 0
                    // If the user taps between top of RV content and bottom of header, stop propagation, else, continue
                    return motionEvent.y <= headerBottomVerticalPosition
                }
                return false
            }
        })
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        // Get the first visible view and its position
        val topChild: View = parent.getChildAt(0) ?: return
        val topChildPosition = parent
            .getChildAdapterPosition(topChild)

        // If the top view does not have a position, no need to go further.
        if (topChildPosition == RecyclerView.NO_POSITION) return

        // Get the header associated with the top view. If there is no header, no need to go further.
        val currentHeader: View = getHeaderView(topChildPosition, parent) ?: return

        // Is there a next header view on its way? (in order to allow showing the current header pushed)
        val contactPoint = currentHeader.bottom + parent.paddingTop
        // If no child covers the contact point, nothing is drawn this frame.
        val childInContact: View = findHeaderAtPoint(parent, contactPoint) ?: return

        // If the child in contact is a header, draw the current header pushed by it
        if (isHeader(parent.getChildAdapterPosition(childInContact))) {
            drawPushedHeader(canvas, currentHeader, childInContact, parent.paddingTop)
            return
        }

        // Otherwise, draw the current header onto the canvas
        drawHeader(canvas, currentHeader, parent.paddingTop)
    }

    private fun getHeaderView(itemPosition: Int, parent: RecyclerView): View? {
        // If there is no adapter, do not render headers.
        val adapter: RecyclerView.Adapter<*> = parent.adapter ?: return null

        // Check that we find the header position; if not, do not render headers.
        val headerPosition = findHeaderPosition(itemPosition)
        if (headerPosition == RecyclerView.NO_POSITION) return null

        // Get and check the type of the header. If it has the same type of the current one, return it.
        val headerType = adapter.getItemViewType(headerPosition)
        // Reuse needs both the same position and the same view type; any change creates and binds
        // a new holder.
        if (currentHeader != null && currentHeader!!.first == headerPosition && currentHeader!!.second.itemViewType == headerType) {
            return currentHeader!!.second.itemView
        }

        // Otherwise, create and bind a new holder for this type of header view.
        val headerHolder = adapter.createViewHolder(parent, headerType)
        headerHolder?.let {
            @Suppress("UNCHECKED_CAST")
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(it, headerPosition)
            measureAndLayoutHeader(parent, it.itemView)
            currentHeader = Pair(headerPosition, it)
        }

        return headerHolder?.itemView
    }

    /**
     * Draws a header onto the canvas (on top of everything else in the RV).
     */
    private fun drawHeader(canvas: Canvas, header: View, paddingTop: Int) {
        canvas.save()

        // Places the header just below the list's top padding.
        canvas.translate(0F, paddingTop.toFloat())
        header.draw(canvas)

        canvas.restore()
    }

    /**
     * Draws the current header being pushed onto the canvas.
     * Note: This could either clip the current header or fade it out when it goes off the screen.
     */
    private fun drawPushedHeader(canvas: Canvas, currentHeader: View, nextHeader: View, paddingTop: Int) {
        canvas.save()

        if (!shouldFadeOutHeader) {
            // Clip the current header to its area below the top padding
            canvas.clipRect(
                /* left = */
                0,
                /* top = */
                paddingTop,
                /* right = */
                canvas.width,
                /* bottom = */
                paddingTop + currentHeader.height
            )
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Fade out the current header as the next header approaches
                canvas.saveLayerAlpha(
                    /* bounds = */
                    RectF(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat()),
                    /* alpha = */
                    ((nextHeader.top - paddingTop) / nextHeader.height.toFloat() * 255).toInt()
                )
            } else {
                @Suppress("DEPRECATION_ERROR")
                canvas.saveLayerAlpha(
                    /* left = */
                    0F,
                    /* top = */
                    0F,
                    /* right = */
                    canvas.width.toFloat(),
                    /* bottom = */
                    canvas.height.toFloat(),
                    /* alpha = */
                    ((nextHeader.top - paddingTop) / nextHeader.height.toFloat() * 255).toInt(),
                    /* saveFlags = */
                    Canvas.ALL_SAVE_FLAG
                )
            }
        }

        // Aligns the current header's bottom with the next header's top, so it moves up as the
        // next one approaches.
        canvas.translate(0F, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(canvas)

        // The fade branch saved twice (save plus saveLayerAlpha), so it needs a second restore.
        if (shouldFadeOutHeader) {
            canvas.restore()
        }

        canvas.restore()
    }

    private fun findHeaderAtPoint(parent: RecyclerView, contactPoint: Int): View? {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val childBounds = Rect()
            parent.getDecoratedBoundsWithMargins(child, childBounds)
            // Matches the first child whose decorated bounds, margins included, satisfy top <=
            // point < bottom.
            if (childBounds.bottom > contactPoint) {
                if (childBounds.top <= contactPoint) {
                    return child
                }
            }
        }

        return null
    }

    /**
     * Properly measures and layouts the top sticky header.
     */
    private fun measureAndLayoutHeader(parent: ViewGroup, view: View) {
        // Specs for parent (RecyclerView)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // UNSPECIFIED height lets the header take its own content height, not the list's.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // Specs for children (headers)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingStart + parent.paddingEnd, view.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
        view.measure(childWidthSpec, childHeightSpec)

        // Laid out at the origin; its on-screen position comes only from the canvas translate at
        // draw time.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /**
     * Returns the header position associated to the given item position by looking in decreasing order to determine if the position is a header or not.
     */
    private fun findHeaderPosition(itemPosition: Int): Int {
        // Walks back one position at a time, calling isHeader for each, so cost grows with the
        // distance to the previous header.
        for (position in itemPosition downTo 0) {
            if (isHeader(position)) {
                return position
            }
        }

        // No header at or above the item means no sticky header is drawn.
        return RecyclerView.NO_POSITION
    }
}
