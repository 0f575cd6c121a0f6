/*
 * Decorates the vendor list RecyclerView: it reserves space under the item whose view type equals
 * footerViewType and paints a divider there. When all-vendors state is handled and accessibility
 * is off, onDrawOver paints a pinned copy of the bulk-action row at the top once the header has
 * scrolled out of view, using a detached holder bound through the adapter. Resources, paint and
 * the holder are created lazily on first use.
 */
package io.didomi.sdk

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

internal class VendorsItemDecoration(
    recyclerView: RecyclerView,
    private val shouldHandleAllVendorsState: Boolean,
    private val themeProvider: ThemeProvider
) : RecyclerView.ItemDecoration() {

    private val accessibilityManager by lazy {
        recyclerView.context.getAccessibilityManager()
    }

    /**
     * Centers content on wide screens: for a 1200px screen and an 800px max width, (1200 - 800) /
     * 2 = 200px per side; narrower screens get 0.
     */
    private val horizontalPadding by lazy {
        with(recyclerView.resources) {
            val contentMaxWidth = getDimensionPixelSize(R.dimen.didomi_content_max_width)
            val screenWidth = displayMetrics.widthPixels

            return@lazy if (screenWidth > contentMaxWidth) {
                (screenWidth - contentMaxWidth) / 2
            } else {
                0
            }
        }
    }

    /**
     * Inflated once and never attached to the RecyclerView; it is only rebound, measured and drawn
     * straight onto the canvas.
     */
    private val footerHolder by lazy {
        ToggleItemViewHolder(
            themeProvider,
            VendorsBulkActionBinding.inflate(
                LayoutInflater.from(recyclerView.context),
                recyclerView,
                false
            )
        )
    }

    // View type of the item followed by the separator
    private val footerViewType = if (shouldHandleAllVendorsState) 1 else 0

    private val dividerPaint by lazy {
        Paint().apply {
            val colorResId = if (themeProvider.isDarkTheme) {
                R.color.didomi_dark_divider
            } else {
                R.color.didomi_light_divider
            }
            color = ContextCompat.getColor(recyclerView.context, colorResId)
        }
    }

    private val itemHeight by lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_item_height)
    }

    private val separatorMarginBottom by lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_separator_margin_bottom)
    }

    private val separatorMarginHorizontal by lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_separator_margin_horizontal)
    }

    private val separatorHeight by lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_separator_height)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Only the footer type gets an offset; e.g. a 1px separator with an 8px margin reserves a
        // 9px bottom gap after truncation to Int. Other types keep the offsets set by super.
        when (parent.getChildViewHolder(view).itemViewType) {
            footerViewType -> {
                val bottom = separatorHeight + separatorMarginBottom
                outRect.set(0, 0, 0, bottom.toInt())
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no adapter nothing is drawn; the adapter count bounds the loop, but it walks
        // visible children.
        val lastPosition = parent.adapter?.itemCount?.minus(1) ?: return

        for (i in 0..lastPosition) {
            // Indices past the visible children return null, which ends drawing.
            val child = parent.getChildAt(i) ?: return

            when (parent.getChildViewHolder(child).itemViewType) {
                footerViewType -> {
                    val startX = separatorMarginHorizontal + horizontalPadding
                    val endX = child.width - separatorMarginHorizontal + horizontalPadding
                    val startY = child.bottom.toFloat()
                    val endY = child.bottom + separatorHeight
                    c.drawRect(
                        startX.toFloat(),
                        startY,
                        endX.toFloat(),
                        endY.toFloat(),
                        dividerPaint
                    )
                    // Only the first visible footer-type child gets a divider.
                    return
                }
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // The pinned row is skipped when all-vendors state is not handled or accessibility is
        // enabled.
        if (!shouldHandleAllVendorsState || accessibilityManager.isEnabled) {
            return
        }
        val headerView = parent.getChildAt(0)
        val headerHolder = parent.getChildViewHolder(headerView)
        // A header still in first position means the real row is on screen, so no overlay is
        // needed.
        if (headerHolder is HeaderViewHolder) {
            return
        }

        // Every visible VendorViewHolder refreshes its clickable state before the overlay is
        // painted over it.
        parent.children.mapNotNull {
            parent.getChildViewHolder(it) as? VendorViewHolder
        }.forEach {
            it.updateClickable()
        }

        val holder: RecyclerView.ViewHolder = footerHolder
        @Suppress("UNCHECKED_CAST")
        (parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?)?.onBindViewHolder(holder, 1)
        holder.itemView.apply {
            // Width is exact (header width plus padding); height is left unspecified and then
            // fixed by layout.
            measure(
                View.MeasureSpec.makeMeasureSpec(
                    headerView.measuredWidth + horizontalPadding,
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                    headerView.measuredHeight,
                    View.MeasureSpec.UNSPECIFIED
                )
            )
            // Pins the row at the top of the canvas, itemHeight tall, widened by padding on both
            // sides.
            layout(headerView.left, 0, headerView.right + horizontalPadding * 2, itemHeight.toInt())
            setPadding(horizontalPadding, 0, 0, 0)
            draw(c)
        }
        val startX = separatorMarginHorizontal + horizontalPadding
        val endX = headerView.width - separatorMarginHorizontal + horizontalPadding
        // The divider sits directly below the pinned row, from itemHeight to itemHeight plus
        // separatorHeight.
        val startY = itemHeight
        val endY = startY + separatorHeight
        c.drawRect(
            startX,
            startY,
            endX,
            endY,
            dividerPaint
        )
    }
}
