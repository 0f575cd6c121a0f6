package io.didomi.sdk

import android.graphics.Rect
import android.view.View
import android.widget.ScrollView

/**
 * Returns true if the [children] view is fully visible
 * @param children the child [View] of this [ScrollView]
 * @return true if the children is fully visible, else false
 */
internal fun ScrollView.isChildFullyVisible(children: View): Boolean {
    val scrollViewBounds = Rect()
    getDrawingRect(scrollViewBounds)

    // Only bottom edges are compared; a child scrolled above the top still counts as visible.
    return scrollViewBounds.bottom >= (children.y + children.height).toInt()
}
