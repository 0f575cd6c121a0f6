/*
 * Builds and fills one TV list row for a bulk purpose, made of a title, an RMSwitch and a
 * consent-status label. from() inflates the row. The init block sets the focus colours and sends
 * clicks on the whole row to the switch. bind() copies the purpose's state into the views and
 * attaches a SwitchObserver, which reports each toggle and writes the new state back into that
 * BulkPurpose.
 */
package io.didomi.sdk

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.didomi.sdk.purpose.BulkPurpose
import io.didomi.sdk.purpose.TVOnPurposeToggleListener
import io.didomi.sdk.purpose.TVPurposesViewModel
import io.didomi.sdk.switchlibrary.RMSwitch

/**
 * A view holder for bulk purposes
 */
internal class BulkPurposeViewHolder constructor(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {
        fun from(parent: ViewGroup): BulkPurposeViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tv_bulk_purpose, parent, false)
            return BulkPurposeViewHolder(view)
        }
    }

    private val titleView: TextView = rootView.findViewById(R.id.purpose_item_title)
    private val toggleSwitch: RMSwitch = rootView.findViewById(R.id.purpose_item_switch)
    private val consentStatusView: TextView = rootView.findViewById(R.id.purpose_consent_status)

    init {
        toggleSwitch.setAnimationDuration(0)

        // On focus, both labels switch to the background_a colour, and they return to the
        // button-text colour when focus leaves; the switch itself is not recoloured.
        rootView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    titleView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_background_a))
                    consentStatusView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_background_a))
                } else {
                    titleView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text))
                    consentStatusView.setTextColor(ContextCompat.getColor(rootView.context, R.color.didomi_tv_button_text))
                }
            }
        }

        // A click anywhere on the row runs the switch's own click handling, so one press on the
        // row toggles it.
        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                toggleSwitch.callOnClick()
            }
        })
    }

    fun bind(bulkPurpose: BulkPurpose, model: TVPurposesViewModel, toggleListener: TVOnPurposeToggleListener?) {
        titleView.text = bulkPurpose.title

        toggleSwitch.setChecked(bulkPurpose.isChecked)

        // The status text is read back from the switch after setChecked, not from the purpose
        // directly.
        consentStatusView.text = PurposesAdapterUtils.textFromSwitchState(toggleSwitch.isChecked, model)

        // Holders are recycled, so the observer from an earlier bind is removed first; otherwise
        // one toggle would also write into a purpose that was shown before.
        toggleSwitch.removeSwitchObservers()
        toggleSwitch.addSwitchObserver(SwitchObserver(toggleListener, bulkPurpose))

        PurposesAdapterUtils.enableSwitch(toggleSwitch)
    }
}
