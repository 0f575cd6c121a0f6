package io.didomi.sdk

import io.didomi.sdk.vendors.TVVendorsViewModel

internal object VendorsAdapterUtils {
    /**
     * Manages the text that needs to be displayed whether switch is enabled or not
     */
    fun textConsentFromSwitchState(isChecked: Boolean, model: TVVendorsViewModel): String {
        // Returns the consent-specific labels, unlike textFromSwitchState, which uses the generic
        // on/off labels.
        return if (isChecked) model.vendorConsentOnLabel else model.vendorConsentOffLabel
    }

    fun textFromSwitchState(isChecked: Boolean, model: TVVendorsViewModel): String {
        return if (isChecked) model.vendorOnLabel else model.vendorOffLabel
    }
}
