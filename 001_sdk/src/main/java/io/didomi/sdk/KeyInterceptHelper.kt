package io.didomi.sdk

import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.view.ctv.KeyInterceptFrameLayout

/**
 * Scrolls the list back to its top when the up key is pressed while an item
 * at or before [threshold] has the focus.
 */
internal fun KeyInterceptFrameLayout.installRecyclerViewKeyIntercept(
    recyclerViewProvider: () -> RecyclerView?,
    threshold: Int
) {
    // Returns true, consuming the key, only when it starts the scroll. Any other key, a missing
    // list, adapter or focused child, or a position past threshold returns false, so normal
    // handling continues.
    onKeyInterceptListener = { event ->
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            recyclerViewProvider()?.let { recyclerView ->
                val focusedChild = recyclerView.focusedChild
                if (recyclerView.adapter != null && focusedChild != null) {
                    val position = recyclerView.getChildAdapterPosition(focusedChild)
                    // Position 0 to threshold inclusive counts as near the top. With threshold 2,
                    // the third item still triggers the scroll.
                    if (position <= threshold) {
                        recyclerView.smoothScrollToPosition(0)
                        true
                    } else false
                } else false
            } ?: false
        } else false
    }
}
