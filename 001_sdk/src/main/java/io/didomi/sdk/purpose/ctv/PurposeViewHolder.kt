/*
 * Binds a TV row for one purpose, showing its name, a consent switch and a status label, and maps
 * D-pad keys to list callbacks. Essential purposes get a disabled switch that is forced on. Switch
 * changes and armed right key releases first mark the purpose as selected on TVPurposesViewModel
 * and then call the listener. The canGoToDetails flag on the model decides whether a right release
 * opens details.
 */
package io.didomi.sdk.purpose.ctv

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.didomi.sdk.OnFocusRecyclerViewListener
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.core.listener.TVOnRecyclerItemListener
import io.didomi.sdk.switchlibrary.RMSwitch
import io.didomi.sdk.ui.tvviewholders.SwitchViewHolder
import io.didomi.sdk.utils.TVUtils

internal class PurposeViewHolder(rootView: View, focusListener: OnFocusRecyclerViewListener) :
    SwitchViewHolder(rootView, focusListener) {
    val rootView: View = rootView

    fun bind(
        purpose: Purpose,
        isSwitchChecked: Boolean,
        purposeListener: TVOnRecyclerItemListener<Purpose>?,
        model: TVPurposesViewModel
    ) {

        titleView.text = model.getPurposeName(purpose)

        // Set before the new observer is attached, so restoring the saved state does not call
        // onItemToggled.
        switchViewConsent.isChecked = isSwitchChecked

        switchViewConsent.removeSwitchObservers()
        switchViewConsent.addSwitchObserver { rmSwitch: RMSwitch?, isChecked: Boolean ->
            onPurposeSwitchChanged(
                purposeListener,
                model,
                purpose,
                rmSwitch,
                isChecked
            )
        }

        // Must follow the isChecked assignment, because the non-essential status text is read from
        // the switch.
        updateSwitchState(model, purpose)

        rootView.setOnKeyListener { view: View?, i: Int, keyEvent: KeyEvent ->
            handlePurposeKey(model, purposeListener, purpose, view, i, keyEvent)
        }
    }

    companion object {
        fun from(
            parent: ViewGroup,
            focusListener: OnFocusRecyclerViewListener
        ): PurposeViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_purpose, parent, false)
            return PurposeViewHolder(view, focusListener)
        }

        private fun onPurposeSwitchChanged(
            listener: TVOnRecyclerItemListener<Purpose>?,
            model: TVPurposesViewModel,
            purpose: Purpose,
            rmSwitch: RMSwitch?,
            isChecked: Boolean
        ) {
            // With no listener a toggle changes nothing; otherwise the purpose is selected first,
            // so the model already holds it when onItemToggled runs.
            if (listener != null) {
                model.setSelectedPurpose(purpose)
                listener.onItemToggled(purpose, isChecked)
            }
        }

        private fun handlePurposeKey(
            model: TVPurposesViewModel,
            listener: TVOnRecyclerItemListener<Purpose>?,
            purpose: Purpose,
            view: View?,
            i: Int,
            keyEvent: KeyEvent
        ): Boolean {
            when (i) {
                KeyEvent.KEYCODE_DPAD_UP -> if (keyEvent.action == KeyEvent.ACTION_UP) {
                    model.canGoToDetails = true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> if (keyEvent.action == KeyEvent.ACTION_UP) {
                    model.canGoToDetails = true
                }
                // Unlike the data processing row, left does not clear canGoToDetails here, and it
                // runs on both press and release.
                KeyEvent.KEYCODE_DPAD_LEFT -> listener?.onItemLeftClicked()
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (keyEvent.action == KeyEvent.ACTION_UP) {
                        // The first right release after the flag was cleared only re-arms it; an
                        // armed release selects the purpose, initializes its states and opens
                        // details, consuming the key.
                        if (model.canGoToDetails) {
                            model.setSelectedPurpose(purpose)
                            model.initializeSelectedPurposeStates(purpose)
                            listener?.onItemClicked(purpose)
                            return true
                        } else {
                            model.canGoToDetails = true
                        }
                    }
                }
                else -> return false
            }
            return false
        }
    }

    private fun updateSwitchState(model: TVPurposesViewModel, purpose: Purpose) {
        if (purpose.isEssential) {
            statusTextView.text = model.essentialPurposeText
            TVUtils.disableSwitch(switchViewConsent)
            // Checked after disabling, so an essential purpose is shown checked whatever
            // isSwitchChecked was.
            switchViewConsent.isChecked = true
        } else {
            statusTextView.text = PurposesAdapterUtils.textConsentFromSwitchState(
                switchViewConsent.isChecked,
                model
            )
            TVUtils.enableSwitch(switchViewConsent)
        }
    }


}
