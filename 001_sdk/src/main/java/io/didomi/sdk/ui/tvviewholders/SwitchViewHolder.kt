/*
 * Drives one focusable TV list row made of a title, a status text, an RMSwitch and a detail icon.
 * Construction prepares the switch through TVUtils and wires the root view's focus and click
 * listeners. Gaining focus reports the row and its adapter position to the shared
 * OnFocusRecyclerViewListener, recolours both texts and shows the icon. Losing focus reverses
 * those changes. A click on the row is forwarded to the switch's click listener, and subclasses
 * fill the protected views.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.R
import io.didomi.sdk.switchlibrary.RMSwitch
import io.didomi.sdk.utils.TVUtils

internal open class SwitchViewHolder(rootView: View, private val focusListener: OnFocusRecyclerViewListener) :
    RecyclerView.ViewHolder(rootView) {

    /**
     * Private because only the focus handling here toggles its visibility; the other views are
     * protected so subclasses can set their content.
     */
    private val detailButton: ImageView = rootView.findViewById(R.id.purpose_item_detail_button)
    protected val titleView: TextView = rootView.findViewById(R.id.purpose_item_title)
    protected val switchViewConsent: RMSwitch = rootView.findViewById(R.id.purpose_item_switch)
    protected val statusTextView: TextView = rootView.findViewById(R.id.purpose_consent_status)

    init {
        switchViewConsent.animationDuration = 0
        TVUtils.enableSwitch(switchViewConsent)

        rootView.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            onFocusChange(this, rootView, view, hasFocus)
        }
        rootView.setOnClickListener { view: View ->
            onClick(this, view)
        }
    }

    /**
     * Receives the constructor's root view explicitly for the listener and the colour lookups.
     * Each branch sets both text colours and the icon visibility, so a recycled holder never keeps
     * stale focus styling. adapterPosition may be NO_POSITION (-1) while updates are pending.
     */
    private fun onFocusChange(holder: SwitchViewHolder, rootView: View, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            holder.focusListener.onFocus(rootView, holder.adapterPosition)
            holder.titleView.setTextColor(
                ContextCompat.getColor(
                    rootView.context,
                    R.color.didomi_tv_background_a
                )
            )
            holder.statusTextView.setTextColor(
                ContextCompat.getColor(
                    rootView.context,
                    R.color.didomi_tv_background_a
                )
            )
            // INVISIBLE keeps the icon's space when focus moves away, so the row layout does not
            // shift.
            holder.detailButton.visibility = View.VISIBLE
        } else {
            holder.titleView.setTextColor(
                ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text)
            )
            holder.statusTextView.setTextColor(
                ContextCompat.getColor(
                    rootView.context,
                    R.color.didomi_tv_button_text
                )
            )
            holder.detailButton.visibility = View.INVISIBLE
        }
    }

    /**
     * callOnClick only invokes the switch's attached OnClickListener, and nothing happens if none
     * is set.
     */
    private fun onClick(holder: SwitchViewHolder, view: View) {
        holder.switchViewConsent.callOnClick()
    }
}
