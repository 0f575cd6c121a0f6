package io.didomi.sdk.ui.tvviewholders

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.R

class AdditionalPurposesDividerViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * Static methods & properties region
     */
    companion object {
        /**
         * Passing parent gives the root view its layout params from the RecyclerView, and false
         * leaves attaching to the RecyclerView.
         */
        fun from(parent: ViewGroup): AdditionalPurposesDividerViewHolder {
            // Create a new view, which defines the UI of the list item
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_additional_divider,
                    parent, false)

            return AdditionalPurposesDividerViewHolder(view)
        }
    }
}
