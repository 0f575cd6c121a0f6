/*
 * Wraps one RecyclerView row that shows a title and a description. from inflates the row's layout
 * and builds the holder, and the adapter then calls bind for each item the row shows.
 */
package io.didomi.sdk

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class TitleDescriptionViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * Both views are looked up once here, so bind only sets text.
     */
    private val titleView: TextView = rootView.findViewById(R.id.text_view_title)
    private val descriptionView: TextView = rootView.findViewById(R.id.text_view_description)

    fun bind(title: String, description: String) {
        titleView.text = title
        descriptionView.text = description
    }

    companion object {
        fun from(parent: ViewGroup): TitleDescriptionViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tv_vendor_detail_title_description, parent, false)
            return TitleDescriptionViewHolder(view)
        }
    }

}
