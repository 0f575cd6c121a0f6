package io.didomi.sdk

import android.view.View

/**
 * Used to notify RecyclerView's owner that one of its elements received focus
 */
internal interface OnFocusRecyclerViewListener {

    /**
     * A view element received focus
     * @param view The view on focus
     * @param position The position of the item on the list
     */
    fun onFocus(view: View, position: Int)
}
