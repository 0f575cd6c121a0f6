/*
 * Drives one focusable TV list row made of a title, a status text and an RMSwitch. The root view
 * takes both focus and clicks. Gaining focus reports the row and its adapter position to the
 * shared OnFocusRecyclerViewListener and recolours both texts, and losing focus restores the
 * default colour. A click anywhere on the row is forwarded to the switch's click listener. The
 * class is open and its views protected, so subclasses can set the content while this class only
 * handles focus and clicks.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.R
import io.didomi.sdk.switchlibrary.RMSwitch

internal open class BulkViewHolder(
    private val rootView: View,
    private val focusListener: OnFocusRecyclerViewListener
) :
    RecyclerView.ViewHolder(rootView) {
    /**
     * Views are looked up once per holder, so the layout must contain all three ids; otherwise
     * findViewById returns null and the non-null property fails at construction.
     */
    protected val titleView: TextView = rootView.findViewById(R.id.purpose_item_title)
    protected val switchViewConsent: RMSwitch = rootView.findViewById(R.id.purpose_item_switch)
    protected val statusTextView: TextView = rootView.findViewById(R.id.purpose_consent_status)

    init {
        switchViewConsent.animationDuration = 0
        rootView.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            onFocusChange(this, view, hasFocus)
        }
        rootView.setOnClickListener { view: View ->
            onClick(this, view)
        }
    }

    /**
     * Both branches recolour the same two text views, so a recycled holder never keeps the colour
     * of its previous focus state. adapterPosition may be NO_POSITION (-1) while adapter updates
     * are pending, and it is passed on unchecked.
     */
    private fun onFocusChange(holder: BulkViewHolder, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            holder.focusListener.onFocus(holder.rootView, holder.adapterPosition)
            holder.titleView.setTextColor(
                ContextCompat.getColor(
                    holder.rootView.context,
                    R.color.didomi_tv_background_a
                )
            )
            holder.statusTextView.setTextColor(
                ContextCompat.getColor(
                    holder.rootView.context,
                    R.color.didomi_tv_background_a
                )
            )
        } else {
            holder.titleView.setTextColor(
                ContextCompat.getColor(
                    holder.rootView.context,
                    R.color.didomi_tv_button_text
                )
            )
            holder.statusTextView.setTextColor(
                ContextCompat.getColor(
                    holder.rootView.context,
                    R.color.didomi_tv_button_text
                )
            )
        }
    }

    /**
     * callOnClick only runs the listener attached to the switch, without performClick's sound and
     * accessibility actions; if no listener is attached, the row click does nothing.
     */
    private fun onClick(holder: BulkViewHolder, view: View) {
        holder.switchViewConsent.callOnClick()
    }
}
