/*
 * Drives one focusable TV list row made of a title, a status text, a checkbox and a detail icon.
 * Focus on the root view is reported with the adapter position to the shared
 * OnFocusRecyclerViewListener. Focus also swaps the colours of the checkbox tint and both texts,
 * and shows or hides the detail icon. A click on the row is forwarded to the checkbox's click
 * listener. Subclasses fill the protected views.
 */
package io.didomi.sdk.ui.tvviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.R

internal open class CheckboxViewHolder(val rootView: View, private val focusListener: OnFocusRecyclerViewListener) :
    RecyclerView.ViewHolder(rootView) {

    /**
     * The detail icon stays private because only the focus handling here changes its visibility.
     */
    private val detailButton: ImageView = rootView.findViewById(R.id.checkbox_item_detail_button)
    protected val titleView: TextView = rootView.findViewById(R.id.checkbox_item_title)
    protected val legIntCheckbox: AppCompatCheckBox = rootView.findViewById(R.id.purpose_item_leg_int_switch)
    protected val statusTextView: TextView = rootView.findViewById(R.id.checkbox_consent_status)

    init {
        rootView.setOnClickListener { view: View ->
            onClick(this, view)
        }
        rootView.setOnFocusChangeListener { view:
            View, hasFocus: Boolean ->
            onFocusChange(this, view, hasFocus)
        }
    }

    private fun onClick(holder: CheckboxViewHolder, view: View) {
        // callOnClick invokes only the checkbox's attached OnClickListener and skips
        // CompoundButton's own toggle in performClick, so the checked state changes only if that
        // listener changes it.
        holder.legIntCheckbox.callOnClick()
    }

    /**
     * Each branch sets the tint, both text colours and the icon visibility, so recycled rows
     * always match their current focus. The tint is given as a ColorStateList through
     * CompoundButtonCompat, which applies it on older API levels as well. adapterPosition may be
     * NO_POSITION (-1) during pending updates.
     */
    private fun onFocusChange(holder: CheckboxViewHolder, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            holder.focusListener.onFocus(holder.rootView, holder.adapterPosition)
            CompoundButtonCompat.setButtonTintList(
                holder.legIntCheckbox,
                ContextCompat.getColorStateList(
                    holder.legIntCheckbox.context,
                    R.color.didomi_tv_background_a
                )
            )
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
            // The icon appears only on the focused row; INVISIBLE rather than GONE keeps its
            // space, so rows do not change layout when focus moves.
            holder.detailButton.visibility = View.VISIBLE
        } else {
            CompoundButtonCompat.setButtonTintList(
                holder.legIntCheckbox,
                ContextCompat.getColorStateList(
                    holder.legIntCheckbox.context,
                    R.color.didomi_tv_checkbox
                )
            )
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
            holder.detailButton.visibility = View.INVISIBLE
        }
    }
}
