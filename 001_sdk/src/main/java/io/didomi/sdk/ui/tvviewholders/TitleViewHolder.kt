/*
 * Inflates the purpose title layout as a RecyclerView row; from creates the holder, and bind
 * writes one title into its app_title TextView each time the row is bound.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.R

internal class TitleViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val titleView = rootView.findViewById<TextView>(R.id.app_title)

    companion object {
        fun from(parent: ViewGroup): TitleViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false, so RecyclerView adds the view itself.
            val view = layoutInflater.inflate(R.layout.item_tv_purpose_title, parent, false)

            return TitleViewHolder(view)
        }
    }

    fun bind(text: String) {
        titleView.text = text
    }
}
