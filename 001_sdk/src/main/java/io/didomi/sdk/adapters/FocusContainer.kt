/*
 * A FrameLayout that keeps focus in place: when a focused view is given, D-pad up or down searches
 * return that same view, and other directions use the normal search.
 */
package io.didomi.sdk.adapters

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

internal class FocusContainer : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Vertical moves keep the focus on the current view
    override fun focusSearch(focused: View?, direction: Int): View? {
        return if (focused != null && (direction == FOCUS_DOWN || direction == FOCUS_UP)) {
            focused
        } else {
            super.focusSearch(focused, direction)
        }
    }
}
