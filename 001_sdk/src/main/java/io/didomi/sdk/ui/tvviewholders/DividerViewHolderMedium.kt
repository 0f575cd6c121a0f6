/*
 * Wraps an inflated medium divider row; the holder has no state, binding or listeners, so only its
 * factory matters.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class DividerViewHolderMedium(rootView: View) : RecyclerView.ViewHolder(rootView) {
    companion object {
        fun from(parent: ViewGroup): DividerViewHolderMedium {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Passing false leaves attaching to RecyclerView, while the inflated root still gets
            // layout params from the parent.
            val view = layoutInflater.inflate(R.layout.item_tv_divider_medium, parent, false)
            return DividerViewHolderMedium(view)
        }
    }
}
