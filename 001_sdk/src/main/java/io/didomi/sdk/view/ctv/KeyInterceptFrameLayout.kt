/*
 * Frame layout that lets a listener consume key-down events before normal dispatch and pins focus
 * on the focused view for up and down moves.
 */
package io.didomi.sdk.view.ctv

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

internal class KeyInterceptFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Returning true consumes the key-down event; null or false lets it continue.
     */
    var onKeyInterceptListener: ((KeyEvent) -> Boolean)? = null

    // Keeps focus on the current view for up/down navigation
    override fun focusSearch(focused: View?, direction: Int): View? = when {
        focused != null && (direction == FOCUS_UP || direction == FOCUS_DOWN) -> focused
        else -> super.focusSearch(focused, direction)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean = when {
        // Key-up and other actions bypass the listener and always go to normal dispatch.
        event.action == KeyEvent.ACTION_DOWN && onKeyInterceptListener?.invoke(event) == true -> true
        else -> super.dispatchKeyEvent(event)
    }
}
