/*
 * Builds the TV list row that shows one additional-purposes message. from inflates the row layout,
 * the constructor finds its TextView once, and bind puts a string into it each time the row is
 * reused.
 */
package io.didomi.sdk.ui.tvviewholders

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.didomi.sdk.R

class AdditionalTextViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * Looked up once here, so bind does no view search.
     */
    private val messageView: TextView = rootView.findViewById(R.id.purposes_message)

    /**
     * Static methods & properties region
     */
    companion object {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself, while
        // parent still supplies the layout params.
        fun from(parent: ViewGroup): AdditionalTextViewHolder {
            // Create a new view, which defines the UI of the list item
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_additional_purposes_text, parent, false)

            return AdditionalTextViewHolder(view)
        }
    }

    fun bind(text: String) {
        messageView.text = text
    }
}
