/*
 * Wraps an inflated header row; the holder keeps no references and binds nothing, so the layout
 * alone defines its content.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class HeaderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {
        fun from(parent: ViewGroup): HeaderViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds item views itself; true would attach
            // them twice.
            val view = layoutInflater.inflate(R.layout.item_tv_read_more_header, parent, false)

            return HeaderViewHolder(view)
        }
    }
}
