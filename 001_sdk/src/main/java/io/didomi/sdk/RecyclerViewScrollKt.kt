/*
 * Reports whether a RecyclerView can scroll no further down or up.
 */
package io.didomi.sdk

import androidx.recyclerview.widget.RecyclerView

internal fun RecyclerView.isAtBottom(): Boolean {
    return !canScrollVertically(1)
}

internal fun RecyclerView.isAtTop(): Boolean {
    return !canScrollVertically(-1)
}
