package io.didomi.sdk

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

/**
 * An item decoration for vendors list.
 * It draws a separator below the first item of the separator view type.
 * When the bulk action is enabled and accessibility is off, the bulk action
 * is drawn on top of the list.
 */
internal class VendorsItemDecoration(
    recyclerView: RecyclerView,
    private val hasBulkAction: Boolean,
    private val themeProvider: ThemeProvider
) : RecyclerView.ItemDecoration() {

    /**
     * Fetched on first use in onDrawOver, which only happens when hasBulkAction is true, then
     * reused.
     */
    private val accessibilityManagerLazy = lazy {
        ContextUtils.getAccessibilityManager(recyclerView.context)
    }
    private val accessibilityManager: AccessibilityManager
        get() = accessibilityManagerLazy.value

    private val contentMargin: Int by lazy {
        // If width to too big, apply margin to the content
        val contentMaxWidth = recyclerView.resources.getDimensionPixelSize(R.dimen.didomi_content_max_width)
        val screenWidth = recyclerView.resources.displayMetrics.widthPixels
        // Centres content on wide screens. With a 1200 px screen and an 800 px max width, each
        // side gets (1200 - 800) / 2 = 200 px; narrower screens get 0.
        if (screenWidth > contentMaxWidth) (screenWidth - contentMaxWidth) / 2 else 0
    }

    /**
     * Inflated once without attaching to the list. It is never added to the hierarchy and is only
     * measured, laid out and drawn by hand.
     */
    private val sampleHolderLazy: Lazy<ToggleViewHolder> = lazy {
        // Hardcoded holder to simulate bulk action
        ToggleViewHolder(
            themeProvider,
            VendorsBulkActionBinding.inflate(
                LayoutInflater.from(recyclerView.context),
                recyclerView, false
            )
        )
    }
    private val sampleHolder by sampleHolderLazy

    // View type of the item that gets the bottom separator
    private val separatorViewType = if (hasBulkAction) 1 else 0

    private val dividerPaintLazy = lazy { // Separator paint
        Paint().apply {
            color = ContextCompat.getColor(
                recyclerView.context,
                if (themeProvider.isDarkTheme) R.color.didomi_dark_divider else R.color.didomi_light_divider
            )
        }
    }
    private val dividerPaint by dividerPaintLazy

    private val itemHeightLazy = lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_item_height)
    }
    private val itemHeight: Float by itemHeightLazy

    private val separatorMarginBottomLazy = lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_separator_margin_bottom)
    }
    private val separatorMarginBottom: Float by separatorMarginBottomLazy

    private val separatorMarginHorizontalLazy = lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_separator_margin_horizontal)
    }
    private val separatorMarginHorizontal: Float by separatorMarginHorizontalLazy

    private val separatorHeightLazy = lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_separator_height)
    }
    private val separatorHeight: Float by separatorHeightLazy

    /**
     * Reserves space below items of the separator view type
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        parent.getChildViewHolder(view).let {
            if (it.itemViewType == separatorViewType) {
                // Only separator-type items get extra bottom space, sized to hold the separator
                // plus its bottom margin. Fractional pixels are truncated by toInt.
                outRect.set(0, 0, 0, (separatorHeight + separatorMarginBottom).toInt())
            }
        }
    }

    /**
     * Draw a separator below the first item of the separator view type
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Iterate over the children of the list view
        val childCount = parent.adapter?.itemCount?.minus(1) ?: return
        // The range follows the adapter item count, which can exceed the attached children.
        // getChildAt then yields null, and those indices are skipped.
        for (i in 0..childCount) {
            parent.getChildAt(i)?.let {
                // Only the first item of the separator view type gets the separator
                if (parent.getChildViewHolder(it).itemViewType == separatorViewType) {
                    c.drawRect(
                        /* left = */ separatorMarginHorizontal + contentMargin,
                        /* top = */ it.bottom.toFloat(),
                        /* right = */ it.width - separatorMarginHorizontal + contentMargin,
                        /* bottom = */ (it.bottom + separatorHeight),
                        /* paint = */ dividerPaint
                    )
                    // Stop after the first match so at most one separator is drawn per frame.
                    return
                }
            }
        }
    }

    /**
     * If the bulk action is enabled and accessibility is off, the bulk action view is drawn
     * independent of the actual list, at the top of view, unless the first item is a header
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (hasBulkAction && !accessibilityManager.isEnabled) {
            parent.getChildAt(0)?.let { firstChild ->
                if (parent.getChildViewHolder(firstChild) is PreferenceHeaderViewHolder2) return

                // Before redrawing, update holder clickable states
                parent.children.forEach { child ->
                    val holder = parent.getChildViewHolder(child)
                    if (holder is VendorItemViewHolder) {
                        holder.updateClickable()
                    }
                }

                // Redraw the bulk action holder
                sampleHolder.let {
                    val bindData = (parent.adapter as? RecyclerView.Adapter<ToggleViewHolder>)
                    // Rebinds adapter position 1 on every frame so the overlay shows the current
                    // toggle state. With no adapter, the holder keeps its previous binding.
                    bindData?.onBindViewHolder(it, 1)
                    it.itemView.let { view ->
                        view.measure(
                            View.MeasureSpec.makeMeasureSpec(firstChild.measuredWidth + contentMargin, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(firstChild.measuredHeight, View.MeasureSpec.UNSPECIFIED)
                        )
                        // Top is 0 and height is itemHeight regardless of scroll, so the overlay
                        // stays pinned at the top of the list.
                        view.layout(
                            /* l = */ firstChild.left,
                            /* t = */ 0,
                            /* r = */ firstChild.right + 2 * contentMargin,
                            /* b = */ itemHeight.toInt()
                        )
                        // Left padding of contentMargin lines the overlay content up with the
                        // centred list items.
                        view.setPadding(contentMargin, 0, 0, 0)
                        view.draw(c)
                    }

                    // Draw the separator below the bulk action
                    c.drawRect(
                        /* left = */ separatorMarginHorizontal + contentMargin,
                        /* top = */ itemHeight,
                        /* right = */ firstChild.width - separatorMarginHorizontal + contentMargin,
                        /* bottom = */ (itemHeight + separatorHeight),
                        /* paint = */ dividerPaint
                    )
                }
            }
        }
    }
}
