package io.didomi.sdk.ui.tvviewholders

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.R

class DividerViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * Static methods & properties region
     */
    companion object {
        /**
         * Passing parent supplies layout params; attachToRoot stays false because the RecyclerView
         * adds the view itself.
         */
        fun from(parent: ViewGroup): DividerViewHolder {
            // Create a new view, which defines the UI of the list item
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_divider,
                    parent, false)

            return DividerViewHolder(view)
        }
    }
}
