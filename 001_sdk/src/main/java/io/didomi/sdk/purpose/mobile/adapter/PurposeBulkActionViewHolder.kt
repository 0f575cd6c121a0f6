/*
 * Shows a bulk-action row with a label plus either an essential text or a tristate switch whose
 * changes go to handleBulkActionToggle. bind sets the text and chooses which of the two shows,
 * returning early in the essential case; otherwise it hands switch setup to update, which can also
 * run alone to refresh the state.
 */
package io.didomi.sdk.purpose.mobile.adapter

import android.view.View
import android.widget.TextView
import io.didomi.sdk.R
import io.didomi.sdk.purpose.mobile.model.PurposeDisplayBulkAction
import io.didomi.sdk.switchlibrary.RMTristateSwitch

internal class PurposeBulkActionViewHolder(
    itemView: View,
    private val callbacks: PurposeAdapter.PurposeCallback
) : PurposeViewHolder(itemView) {

    companion object {
        /**
         * View type number; each holder class here has its own distinct value.
         */
        const val ID = 2
    }

    private val label: TextView by lazy {
        itemView.findViewById(R.id.purpose_bulk_label)
    }

    private val essentialLabel: TextView by lazy {
        itemView.findViewById(R.id.purpose_bulk_essential_label)
    }

    private val switch: RMTristateSwitch by lazy {
        itemView.findViewById(R.id.purpose_bulk_switch)
    }

    fun bind(data: PurposeDisplayBulkAction) {
        label.text = data.label
        if (data.essentialLabel.isNullOrBlank()) {
            essentialLabel.visibility = View.GONE
        } else {
            essentialLabel.text = data.essentialLabel
            essentialLabel.visibility = View.VISIBLE
            switch.visibility = View.GONE
            return
        }
        update(data)
    }

    fun update(data: PurposeDisplayBulkAction) {
        if (data.essentialLabel.isNullOrBlank()) {
            // Clearing observers first drops the listener from an earlier bind of this recycled
            // view; the state is then set with zero animation duration before 150 is restored.
            switch.removeSwitchObservers()
            switch.animationDuration = 0
            switch.state = data.state
            switch.visibility = View.VISIBLE
            switch.animationDuration = 150
            switch.addSwitchObserver { _, isChecked ->
                callbacks.handleBulkActionToggle(isChecked)
            }
        }
    }
}
