/*
 * Wraps an inflated small divider row with no data, state or listeners of its own.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class DividerViewHolderSmall(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {
        fun from(parent: ViewGroup): DividerViewHolderSmall {
            val layoutInflater = LayoutInflater.from(parent.context)
            // With attachToRoot false, the inflated view gets the parent's layout params but is
            // attached later by RecyclerView.
            val view = layoutInflater.inflate(R.layout.item_tv_divider_small, parent, false)
            return DividerViewHolderSmall(view)
        }
    }
}
