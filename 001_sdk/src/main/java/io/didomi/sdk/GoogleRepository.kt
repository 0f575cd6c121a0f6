package io.didomi.sdk

import android.content.SharedPreferences

import androidx.core.content.edit

import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.consent.model.ConsentStatus

internal class GoogleRepository constructor(
    configurationRepository: ConfigurationRepository,
    private val vendorRepository: VendorRepository
) {

    companion object {
        /**
         * The constant representing the tcf preferences key to read and write additional consent string data
         * to and from the device storage
         */
        const val preferencesKey = "IABTCF_AddtlConsent"

        /**
         * The constant representing the Google vendor id. We need this one in order to check if the google
         * vendor is required and consented
         */
        const val googleId = "google"
    }

    /**
     * Read once at construction, so configuration changes made afterwards are not picked up here.
     */
    private val googleConfig = configurationRepository.getAppConfiguration().app.vendors.googleConfig

    /**
     * Is Google vendor an IAB vendor and required
     */
    private val isGoogleVendorRequired: Boolean
        get() {
            val googleVendor = vendorRepository.getVendor(googleId)
            return googleVendor?.let {
                // False when the vendor is unknown, is not an IAB vendor, or is not among the
                // required vendors.
                it.isIABVendor && vendorRepository.getAllRequiredVendors().contains(it)
            } ?: false
        }

    fun saveAdditionalConsent(preferences: SharedPreferences, consentRepository: ConsentRepository) {
        // When skipped, any value saved earlier under preferencesKey is left as it was.
        if (!isGoogleVendorRequired) {
            // we need to return on this check before reading and storing configuration, because the
            // actions are not necessary
            return
        }
        val value = googleConfig?.additionalConsent?.let {
            val status = consentRepository.getUserConsentStatusForVendorAndRequiredPurposes(googleId)
            // Only ENABLE selects the positive string; every other status selects the negative
            // one.
            return@let if (status == ConsentStatus.ENABLE) it.positive else it.negative
        }

        value.let {
            // Null when there is no Google config or additional consent, so nothing is written.
            if (it == null) return@let
            preferences.edit {
                putString(preferencesKey, it)
            }
        }
    }

    fun getGoogleAdditionalConsent(sharedPreferences: SharedPreferences): String? {
        return sharedPreferences.getString(preferencesKey, null)
    }
}
