/*
 * Picks switch label text for the TV purposes view model from the checked state: one helper
 * returns the consent on or off label, the other the plain on or off label.
 */
package io.didomi.sdk

import io.didomi.sdk.purpose.TVPurposesViewModel

/**
 * Purpose utils
 */
internal class PurposesAdapterUtils {
    companion object {
        fun textConsentFromSwitchState(isChecked: Boolean, model: TVPurposesViewModel): String {
            return if (isChecked) model.purposeConsentOnLabel else model.purposeConsentOffLabel
        }

        fun textFromSwitchState(isChecked: Boolean, model: TVPurposesViewModel) = if (isChecked) {
            model.purposeOnLabel
        } else {
            model.purposeOffLabel
        }
    }
}
