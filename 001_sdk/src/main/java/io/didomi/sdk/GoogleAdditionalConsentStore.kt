/*
 * Stores the configured Google additional consent string in shared preferences under
 * "IABTCF_AddtlConsent" and reads it back. The update picks the positive or negative string from
 * the Google config, depending on the consent status of vendor "google". It writes nothing unless
 * hasGoogleVendor is true and an additionalConsent config exists.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.models.GoogleConfig

internal class GoogleAdditionalConsentStore(
    private val configurationRepository: ConfigurationRepository,
    private val vendorRepository: VendorRepository,
    private val purposeStatusRepository: ConsentStatusResolver,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Read once on first access, so later configuration changes are not seen by this instance.
     */
    private val googleConfig: GoogleConfig? by lazy {
        configurationRepository.getAppConfig().app.google.config
    }

    fun getAdditionalConsentString(): String? {
        return sharedPreferences.getString("IABTCF_AddtlConsent", null)
    }

    fun updateAdditionalConsent() {
        if (hasGoogleVendor(vendorRepository) && googleConfig?.additionalConsent != null) {
            googleConfig?.additionalConsent?.apply {
                // Any status other than ENABLE selects the negative string.
                val status = if (purposeStatusRepository.getVendorConsentStatus("google") == ConsentStatus.ENABLE)
                    positive
                else
                    negative

                // A null chosen string leaves the stored value unchanged.
                status?.let {
                    try {
                        with(sharedPreferences.edit()) {
                            putString("IABTCF_AddtlConsent", it)
                            apply()
                        }
                    } catch (exception: Exception) {
                        // Write failures are logged and not rethrown.
                        Log.e("Unable to store Google additional consent information to device", exception)
                    }
                }
            }
        }
    }
}
