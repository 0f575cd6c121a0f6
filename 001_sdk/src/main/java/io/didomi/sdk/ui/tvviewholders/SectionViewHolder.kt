/*
 * Wraps a TV row that shows a section title. from inflates the layout, and bind then sets the
 * title for whichever section the recycled holder currently represents.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class SectionViewHolder(rootView: View) :
    RecyclerView.ViewHolder(rootView) {
    /**
     * Looked up once per holder; a layout without this id fails at construction.
     */
    private val titleView: TextView =
        rootView.findViewById(R.id.purposes_section_title)

    /**
     * Overwrites the previous title, which matters because holders are reused across positions.
     */
    fun bind(text: String) {
        titleView.text = text
    }

    companion object {
        fun from(parent: ViewGroup): SectionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view =
                layoutInflater.inflate(R.layout.item_tv_purpose_section_title, parent, false)
            return SectionViewHolder(view)
        }
    }
}
