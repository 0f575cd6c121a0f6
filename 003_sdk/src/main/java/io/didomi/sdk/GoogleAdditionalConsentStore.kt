package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import io.didomi.sdk.consent.model.ConsentStatus
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Store Google's additional consent as a key/value pair to device
 */
@Singleton
internal class GoogleAdditionalConsentStore @Inject constructor(
    configurationRepository: SdkConfig,
    private val vendorRepository: ConsentDataRepository,
    private val purposeStatusRepository: ConsentStatusRepository,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Read once at construction; a null googleConfig means nothing is ever stored.
     */
    private val googleConfig = configurationRepository.appConfig.vendorConfig.consentConfig.googleConfig

    /**
     * Null until a value has been stored under this key.
     */
    val additionalConsentString: String?
        get() = sharedPreferences.getString("IABTCF_AddtlConsent", null)

    /**
     * Stores a key/value pair that represents the additional consent of Google
     */
    fun storeGoogleAdditionalConsent() {
        // Unless a Google vendor exists and additional consent is configured, nothing is written
        // and any earlier value stays.
        if (vendorRepository.hasGoogleVendor() && googleConfig?.additionalConsent != null) {
            // Enabled if the Google vendor is enabled
            val googleEnabled = purposeStatusRepository.getVendorStatus("google") == ConsentStatus.ENABLE
            val value = when (googleEnabled) {
                true -> googleConfig.additionalConsent?.positive
                else -> googleConfig.additionalConsent?.negative
            }
            // Update only if we have a value
            value?.let {
                // Write errors are logged and swallowed; the caller is not told.
                try {
                    sharedPreferences.edit {
                        putString("IABTCF_AddtlConsent", value)
                    }
                } catch (e: Exception) {
                    Log.e("Unable to store Google additional consent information to device", e)
                }
            }
        }
    }
}
