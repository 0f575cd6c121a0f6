/*
 * Binds a purpose row with an optional icon, a title, a tinted detail arrow, and either an
 * essential text or a tristate consent switch. Tapping the row calls showDetails, and toggling the
 * switch calls handleItemToggle; both pass the item's type and dataId to the shared callbacks.
 * bind sets up the fixed parts and then calls update, which can also run alone to refresh only the
 * switch.
 */
package io.didomi.sdk.purpose.mobile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.didomi.sdk.R
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayItem
import io.didomi.sdk.switchlibrary.RMTristateSwitch

internal class PurposeItemViewHolder(
    itemView: View,
    private val callbacks: PurposeAdapter.PurposeCallback
) : PurposeViewHolder(itemView) {

    companion object {
        const val ID = 3
    }

    private val iconView: ImageView by lazy {
        itemView.findViewById(R.id.purpose_item_icon)
    }

    private val titleView: TextView by lazy {
        itemView.findViewById(R.id.purpose_item_title)
    }

    private val essentialTextView: TextView by lazy {
        itemView.findViewById(R.id.purpose_item_essential_text)
    }

    private val switchViewConsent: RMTristateSwitch by lazy {
        itemView.findViewById(R.id.purpose_item_switch)
    }

    private val detailArrow: ImageView by lazy {
        itemView.findViewById(R.id.purpose_item_arrow)
    }

    fun bind(data: PurposeDisplayItem) {
        // -1 removes the icon space, 0 keeps the space but shows nothing
        with(iconView) {
            visibility = when (data.iconId) {
                -1 -> View.GONE
                // For example, iconId 0 gives INVISIBLE and skips setImageResource, so an image
                // from a previous bind stays attached but unseen.
                0 -> {
                    View.INVISIBLE
                }
                else -> {
                    iconView.setImageResource(data.iconId)
                    View.VISIBLE
                }
            }
        }
        titleView.text = data.label
        detailArrow.setColorFilter(data.themeColor)
        if (data.isEssential) {
            essentialTextView.text = data.labelEssential
            essentialTextView.visibility = View.VISIBLE
            switchViewConsent.visibility = View.GONE
            // Observers are removed here because update returns early for essential items, so a
            // listener from an earlier non-essential bind would otherwise stay on the hidden
            // switch.
            switchViewConsent.removeSwitchObservers()
        } else {
            essentialTextView.visibility = View.GONE
            switchViewConsent.visibility = View.VISIBLE
        }
        itemView.setOnClickListener {
            callbacks.showDetails(data.type, data.dataId)
        }
        update(data)
    }

    fun update(data: PurposeDisplayItem) {
        if (data.isEssential) {
            return
        }
        switchViewConsent.removeSwitchObservers()
        // The state is applied with zero animation duration, then 150 is restored for later user
        // toggles.
        switchViewConsent.animationDuration = 0
        switchViewConsent.state = data.state
        switchViewConsent.animationDuration = 150
        // The lambda captures this data, so the callback reports the type and dataId of the latest
        // bind or update.
        switchViewConsent.addSwitchObserver { _, isChecked ->
            callbacks.handleItemToggle(data.type, data.dataId, isChecked)
        }
    }
}
