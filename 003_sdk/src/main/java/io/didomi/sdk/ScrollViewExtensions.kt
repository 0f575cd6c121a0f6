/*
 * Tells whether a view's bottom edge lies inside the scroll view's visible, scrolled area.
 */
package io.didomi.sdk

import android.graphics.Rect
import android.view.View
import android.widget.ScrollView

internal fun ScrollView.isChildVisibleAtBottom(children: View): Boolean {
    val scrollBounds = Rect()
    // The drawing rect is offset by scrollY: with scrollY 400 and height 800 its bottom is 1200,
    // so a child at y 1000 with height 150 (bottom 1150) counts as visible.
    getDrawingRect(scrollBounds)
    val childBottomPosition = (children.y + children.height).toInt()
    return scrollBounds.bottom >= childBottomPosition
}
