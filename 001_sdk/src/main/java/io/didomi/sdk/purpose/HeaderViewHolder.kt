/*
 * Holds a header row of a RecyclerView list. It binds no data, so from only inflates its fixed
 * layout and wraps it in a holder.
 */
package io.didomi.sdk.purpose

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.R

class HeaderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {
        fun from(parent: ViewGroup): HeaderViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tv_read_more_header, parent, false)
            return HeaderViewHolder(view)
        }
    }

}
