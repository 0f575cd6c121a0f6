package io.didomi.sdk.view.ctv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class FocusContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Keeps the focus on the current view when moving up or down.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        // Left, right, forward, backward and a null focused view all use FrameLayout's normal
        // search.
        return if (focused != null && (direction == FOCUS_DOWN || direction == FOCUS_UP)) {
            focused
        } else super.focusSearch(focused, direction)
    }
}
