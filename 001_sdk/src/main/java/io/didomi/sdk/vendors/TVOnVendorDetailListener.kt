/*
 * Callbacks from a TV vendor detail screen for section clicks and the device storage disclosures
 * load.
 */
package io.didomi.sdk.vendors

internal interface TVOnVendorDetailListener {
    fun onPrivacyClicked()
    fun onIabClicked()
    fun onConsentClicked()
    fun onLegIntClicked()

    fun onAdditionalDataProcessingClicked()
    fun onRequiredDataProcessingClicked()

    fun onDeviceStorageDisclosuresLoad()
    fun onDeviceStorageDisclosuresClicked()
}
