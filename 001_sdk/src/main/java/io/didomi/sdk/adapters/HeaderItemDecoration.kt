package io.didomi.sdk.adapters

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates a Sticky Header Item decoration for the Recycler View
 *
 * @param parent The parent Recycler View
 * @param shouldFadeOutHeader Whether the header should be faded out or not.
 * @param isHeader Closure for determining whether the item at an adapter position is a header or not
 */
class HeaderItemDecoration (parent: RecyclerView, private val shouldFadeOutHeader: Boolean = false, private val isHeader: (itemPosition: Int) -> Boolean)
    : RecyclerView.ItemDecoration() {

    /**
         * Method for inflating the header view of the item in position `headerPosition`, which includes creating of
         * `viewHolder`, binding with their data and calling `layoutHeader` method.
         *
         * @param headerPosition Adapter's position of the item whose header is needed
         * @param recyclerView Parent RecyclerView
         * @return Returns header `View`
         */
    private fun getHeaderView(headerPosition: Int, recyclerView: RecyclerView): View? {
        if (recyclerView.adapter == null) {
            return null
        }

        val pos = findHeaderPosition(headerPosition)
        if (pos == RecyclerView.NO_POSITION) {
            return null
        }

        // The view type is passed straight to createViewHolder, and together with the position it
        // forms the cache key.
        val viewType = recyclerView.adapter?.getItemViewType(pos) ?: return null

        // Check cache of header view holders
        var headerViewHolder: RecyclerView.ViewHolder?
        val cachedHeader = cachedHeader
        // A cached holder is reused only if both position and view type match. Otherwise a new
        // holder is created, bound and laid out.
        if (cachedHeader != null
                && cachedHeader.first == pos
                && cachedHeader.second.itemViewType == viewType) {
            headerViewHolder = cachedHeader.second
        } else {
            headerViewHolder = recyclerView.adapter?.createViewHolder(recyclerView, viewType)
            if (headerViewHolder != null) {
                recyclerView.adapter?.onBindViewHolder(headerViewHolder, pos)
                layoutHeader(recyclerView, headerViewHolder.itemView)
                this.cachedHeader = Pair(pos, headerViewHolder)
            }
        }

        return headerViewHolder?.itemView
    }

    /**
         * Method for drawing header on canvas at `headerOffset` position
         */
    private fun drawHeader(c: Canvas, view: View,headerOffset: Int) {
        c.save()

        c.translate(0F, headerOffset.toFloat())

        view.draw(c)

        c.restore()
    }

    /**
         * Method for drawing header which fades when it is close to next header when scrolling
         */
    private fun drawFadingHeader(c: Canvas, header: View, nextHeader: View, headerOffset: Int) {
        c.save()

        // Without fading, the drawing is clipped to the header's height at headerOffset, so the
        // pushed-up part is hidden.
        if (!shouldFadeOutHeader) {
            // Clip drawing to the area of the header
            c.clipRect(0, headerOffset, c.width, headerOffset + header.height)
        } else {
            // The alpha shrinks as the next header rises. For example, a next header of height 60
            // whose top is 30 below headerOffset gives 255 * 30 / 60 = 127.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                c.saveLayerAlpha(
                        RectF(0F, 0F, c.width.toFloat(), c.height.toFloat()),
                        (255 * ((nextHeader.top - headerOffset) / nextHeader.height.toFloat())).toInt()
                )
            } else {
                c.saveLayerAlpha(
                        0F,
                        0F,
                        c.width.toFloat(),
                        c.height.toFloat(),
                        (255 * ((nextHeader.top - headerOffset) / nextHeader.height.toFloat())).toInt(),
                        Canvas.ALL_SAVE_FLAG
                )
            }
        }

        // This places the header's bottom on the next header's top, so the incoming header pushes
        // it up.
        c.translate(0F, (nextHeader.top - header.height).toFloat())

        header.draw(c)

        // saveLayerAlpha adds its own save level, so the fading path needs a second restore to
        // stay balanced.
        if (shouldFadeOutHeader) {
            c.restore()
        }
        c.restore()
    }

    /**
         * Find child at given position offset
         */
    private fun findChildAtOffset(recyclerView: RecyclerView, offset: Int): View? {
        val childCount = recyclerView.childCount
        var i = 0
        while (i < childCount) {
            val cur = recyclerView.getChildAt(i)
            val bounds = Rect()
            recyclerView.getDecoratedBoundsWithMargins(cur, bounds)
            // Top is inclusive and bottom exclusive, so a shared boundary pixel belongs to the
            // lower child.
            if (bounds.bottom > offset && bounds.top <= offset) {
                return cur
            }
            ++i
        }
        return null
    }

    /**
         * Measures and layouts the header view according to parent RecyclerView's width and height.
         * This method is invoked only when a new header will be attached to the RecyclerView.
         *
         * @param recyclerView The parent RecyclerView that would hold the header.
         * @param header The inflated header view to layout.
         */
    private fun layoutHeader(recyclerView: ViewGroup, header: View) {

        val widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
        // An unspecified height lets the header take its natural height. Width is fixed to the
        // RecyclerView minus horizontal padding.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec, recyclerView.paddingLeft + recyclerView.paddingRight, header.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec, recyclerView.paddingTop + recyclerView.paddingBottom, header.layoutParams.height)

        header.measure(childWidthSpec, childHeightSpec)
        // The header is laid out at the origin, and the drawing methods translate it into place.
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }

    /**
     * Find header position from previous positions. `RecyclerView.NO_POSITION` if none is found
     */
    private fun findHeaderPosition(itemPosition: Int): Int {
        // Find the previous headerPosition if needed
        var headerPosition = itemPosition
        // The do-while tests itemPosition itself before walking back to 0. A negative input still
        // gets one isHeader call.
        do {
            if (isHeader(headerPosition)) {
                return headerPosition
            }
        } while (--headerPosition >= 0)
        return RecyclerView.NO_POSITION
    }

    private var cachedHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    /**
     * The cache is dropped on a full data change or a layout change. Other adapter notifications
     * leave it in place.
     */
    init {
        // Register observers to clear cache in certain events
        parent.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                cachedHeader = null
            }
        })
        parent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                cachedHeader = null
            }
        })

        // Prevent items behind header from touching
        parent.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Returning true for a DOWN at or above the header's bottom takes the gesture, so rows
            // under the header get no touches. With no cached header, only y <= 0 counts.
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean =
                    (motionEvent.action == MotionEvent.ACTION_DOWN
                            && motionEvent.y <= (cachedHeader?.second?.itemView?.bottom ?: 0))

        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)


        // The first attached child is treated as the topmost item to find the current header.
        val topView = parent.getChildAt(0) ?: return // Return unless a child view exists

        val topChildPosition = parent.getChildAdapterPosition(topView)
        if (topChildPosition == RecyclerView.NO_POSITION) return

        val currentHeader = getHeaderView(topChildPosition, parent) ?: return

        // The header is drawn at paddingTop, so this finds the row touching its bottom edge.
        val childInContact = findChildAtOffset(
                parent, currentHeader.bottom + parent.paddingTop) ?: return

        val adapterPosition = parent.getChildAdapterPosition(childInContact)

        // When the touching row is itself a header, the current one is pushed up or faded instead
        // of pinned.
        if (isHeader(adapterPosition)) {
            drawFadingHeader(c, currentHeader, childInContact, parent.paddingTop)
            return
        }

        drawHeader(c, currentHeader, parent.paddingTop)
    }
}
