/*
 * Wraps a TV row that shows one block of legal text. from inflates the layout, and the adapter
 * then calls bind with the text for the row's position.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class LegalDescriptionViewHolder(rootView: View) :
    RecyclerView.ViewHolder(rootView) {
    /**
     * Looked up once, so the layout must contain this id or construction fails.
     */
    private val descriptionView: TextView = rootView.findViewById(R.id.legal_description)

    /**
     * Replaces the whole text on every call, so a recycled holder does not keep its previous
     * content.
     */
    fun bind(text: String) {
        descriptionView.text = text
    }

    companion object {
        fun from(parent: ViewGroup): LegalDescriptionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_tv_legal_text, parent, false)
            return LegalDescriptionViewHolder(view)
        }
    }
}
