/*
 * Inflates a RecyclerView row holding a title and a description; from creates the holder, and bind
 * sets both texts in one call so a reused row never mixes old and new values.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class TitleDescriptionViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val titleView = rootView.findViewById<TextView>(R.id.read_more_title)
    private val descriptionView = rootView.findViewById<TextView>(R.id.read_more_description)

    companion object {
        fun from(parent: ViewGroup): TitleDescriptionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view = layoutInflater.inflate(R.layout.item_tv_title_description, parent, false)

            return TitleDescriptionViewHolder(view)
        }
    }

    fun bind(title: String, description: String) {
        titleView.text = title
        descriptionView.text = description
    }
}
