/*
 * Provides a RecyclerView row with no data: from inflates the small space filler layout, and there
 * is no bind, so the adapter only needs to create the holder.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class TopSpaceFillerViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    companion object {
        fun from(parent: ViewGroup): TopSpaceFillerViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_tv_small_space_filler, parent, false)

            return TopSpaceFillerViewHolder(view)
        }
    }
}
