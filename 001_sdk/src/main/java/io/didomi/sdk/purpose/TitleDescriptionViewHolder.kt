/*
 * Holds one RecyclerView row with a title and a description. It mirrors the class of the same name
 * in io.didomi.sdk but uses its own layout and view ids.
 */
package io.didomi.sdk.purpose

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.didomi.sdk.R

class TitleDescriptionViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val titleView: TextView = rootView.findViewById(R.id.read_more_title)
    private val descriptionView: TextView = rootView.findViewById(R.id.read_more_description)

    /**
     * Both texts are replaced on every call, so a recycled row keeps nothing from the item it
     * showed before.
     */
    fun bind(title: String, description: String) {
        titleView.text = title
        descriptionView.text = description
    }

    companion object {
        fun from(parent: ViewGroup): TitleDescriptionViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tv_title_description, parent, false)
            return TitleDescriptionViewHolder(view)
        }
    }

}
