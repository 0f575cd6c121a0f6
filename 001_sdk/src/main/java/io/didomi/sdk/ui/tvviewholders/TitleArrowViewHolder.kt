/*
 * Title row that reacts to focus: the init block installs a listener that recolors the title,
 * shows or hides the arrow and reports the focused position to an optional listener. It has no
 * from factory, so the caller or a subclass supplies a layout containing item_title and
 * purpose_item_detail_button.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.R

internal open class TitleArrowViewHolder constructor(rootView: View,
                                                     private val focusListener: OnFocusRecyclerViewListener? = null): RecyclerView.ViewHolder(rootView) {
    private val titleView = rootView.findViewById<TextView>(R.id.item_title)
    private val arrowView = rootView.findViewById<ImageView>(R.id.purpose_item_detail_button)

    init {
        rootView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // adapterPosition can be -1 (NO_POSITION) when the row has no current adapter
                // position.
                focusListener?.onFocus(rootView, adapterPosition)
                titleView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_background_a))
                arrowView.visibility = View.VISIBLE
            } else {
                titleView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text))
                arrowView.visibility = View.INVISIBLE
            }
        }
    }

    fun bind(text: String) {
        titleView.text = text
    }
}
