/*
 * Holds one RecyclerView row that shows a single legal text. from inflates the row, and the
 * adapter then calls bind with each item's text.
 */
package io.didomi.sdk.purpose

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.didomi.sdk.R

class LegalDescriptionViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val textView: TextView = rootView.findViewById(R.id.legal_description)

    fun bind(text: String) {
        textView.text = text
    }

    companion object {
        fun from(parent: ViewGroup): LegalDescriptionViewHolder {
            // Inflating against parent without attaching lets the row take the parent's layout
            // params, while RecyclerView adds the row to the list itself.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tv_legal_text, parent, false)
            return LegalDescriptionViewHolder(view)
        }
    }

}
