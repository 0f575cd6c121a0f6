package io.didomi.sdk.ui.tvviewholders

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.didomi.sdk.R

class TextViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * Same view id as AdditionalTextViewHolder, but it must exist in item_tv_purpose_text. It is
     * found once, not on every bind.
     */
    private val messageView: TextView = rootView.findViewById(R.id.purposes_message)

    /**
     * Static methods & properties region
     */
    companion object {
        fun from(parent: ViewGroup): TextViewHolder {
            // Create a new view, which defines the UI of the list item
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_purpose_text,
                    parent, false)

            return TextViewHolder(view)
        }
    }

    /**
     * Holders are reused, so each call overwrites the text shown for an earlier item.
     */
    fun bind(text: String) {
        messageView.text = text
    }
}
