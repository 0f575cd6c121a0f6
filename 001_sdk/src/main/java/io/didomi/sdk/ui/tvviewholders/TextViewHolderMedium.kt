/*
 * Shows one text message in a RecyclerView row inflated from the medium text layout; from builds
 * the holder and bind sets the message each time the row is reused.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class TextViewHolderMedium(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val messageView = rootView.findViewById<TextView>(R.id.purposes_message)

    companion object {
        fun from(parent: ViewGroup): TextViewHolderMedium {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches the row itself, while parent
            // still supplies the layout params.
            val view = layoutInflater.inflate(R.layout.item_tv_text_medium, parent, false)

            return TextViewHolderMedium(view)
        }
    }

    fun bind(text: String) {
        messageView.text = text
    }
}
