/*
 * Picks a status label from a switch state: consent on/off labels for single purpose rows, plain
 * on/off labels for the bulk row.
 */
package io.didomi.sdk.purpose.ctv

internal class PurposesAdapterUtils {

    companion object {

        fun textConsentFromSwitchState(isChecked: Boolean, model: TVPurposesViewModel): String {
            return if (isChecked) model.purposeConsentOnLabel else model.purposeConsentOffLabel
        }

        fun textFromSwitchState(isChecked: Boolean, model: TVPurposesViewModel): String {
            return if (isChecked) model.purposeOnLabel else model.purposeOffLabel
        }
    }

}
