/*
 * Wraps an inflated bottom spacer row for a RecyclerView; the holder binds no data and handles no
 * input.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class BottomSpaceFillerViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {
        fun from(parent: ViewGroup): BottomSpaceFillerViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches item views itself, while the
            // parent still supplies the layout params.
            val view = layoutInflater.inflate(R.layout.item_tv_big_space_filler, parent, false)
            return BottomSpaceFillerViewHolder(view)
        }
    }
}
