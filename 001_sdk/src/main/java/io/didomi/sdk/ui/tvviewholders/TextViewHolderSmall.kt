/*
 * Inflates the small text layout as a RecyclerView row; from creates the holder and bind writes
 * the message into its TextView each time the row is reused.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class TextViewHolderSmall(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val messageView = rootView.findViewById<TextView>(R.id.purposes_message)

    companion object {
        fun from(parent: ViewGroup): TextViewHolderSmall {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_tv_text_small, parent, false)

            return TextViewHolderSmall(view)
        }
    }

    /**
     * bind replaces the whole text, so a recycled row never keeps the previous message.
     */
    fun bind(text: String) {
        messageView.text = text
    }
}
