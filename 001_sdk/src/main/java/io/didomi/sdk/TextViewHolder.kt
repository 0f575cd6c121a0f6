/*
 * Inflates and fills a TV list row that only shows a message string; from() creates the holder and
 * bind() sets its text.
 */
package io.didomi.sdk

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * A view holder for text elements
 */
internal class TextViewHolder constructor(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {
        fun from(parent: ViewGroup): TextViewHolder {
            // attachToRoot is false because the RecyclerView adds the row to the parent itself.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tv_purpose_text, parent, false)
            return TextViewHolder(view)
        }
    }

    private val messageView: TextView = rootView.findViewById(R.id.purposes_message)

    fun bind(text: String) {
        messageView.text = text
    }
}
