/*
 * Replaces the smooth scroller of a linear layout manager with one that aligns item centres and
 * moves at a fixed speed per inch of screen.
 */
package io.didomi.sdk.adapters

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A [LinearLayoutManager] whose smooth scroll brings the target item to the centre of the list,
 * so the row that has the D-pad focus stays in the middle of the TV screen.
 */
internal class CenterLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * The RecyclerView state is not used; only the target position and the context of the list are
     * needed.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val smoothScroller = CenterSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    /**
     * Example of the centre offset: a list from 0 to 1000 and an item from 100 to 200 give 500 -
     * 150 = 350, so the item moves to 450..550. Integer division rounds the half sizes, and
     * snapPreference is ignored.
     */
    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        // Offset that puts the centre of the item on the centre of the list.
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
            (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

        /**
         * Gives milliseconds per pixel. At densityDpi 320, 100 / 320 = 0.3125, so a 1000-pixel
         * scroll takes about 312 ms, the same physical speed on every screen density.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
            MILLISECONDS_PER_INCH / displayMetrics.densityDpi

        companion object {
            private const val MILLISECONDS_PER_INCH = 100f
        }
    }
}
