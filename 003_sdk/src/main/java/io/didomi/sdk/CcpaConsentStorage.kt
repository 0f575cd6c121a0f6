/*
 * Writes consent as a four-character US privacy string into shared preferences and reads it back
 * from the same key. The string is built from the class version, two checks on the consent token
 * and the configuration's flag setting. After writing, storage is handed to the shared
 * ConsentStorage finalisation step. Creating an instance logs a deprecation warning.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalVendor

internal class CcpaConsentStorage : ConsentStorage {
    init {
        Log.w("The CCPA regulation is no longer valid. CPRA should be used instead.")
    }

    override val version = 1

    override fun storeConsent(
        sharedPreferences: SharedPreferences,
        consentToken: ConsentToken,
        tcfCs: String?,
        appConfiguration: AppConfiguration,
        vendorList: DcsStorageModel,
        publisherRestrictions: List<DataDeclaration>,
        vendorsWithSpecialPurposesAndNoLI: Set<InternalVendor>,
        languageCode: String
    ) {
        // Build the IAB US Privacy String from the version, the consent token and the configuration
        val consent = if (consentToken.hasAnyChoices()) "Y" else "N"
        val optinConsent = if (consentToken.hasDisabledChoices()) "Y" else "N"
        // Notice is Y only when a flag setting exists and is enabled, so a missing flag counts as
        // N.
        val notice = if (appConfiguration.consentSettings.flag?.isEnabled == true) "Y" else "N"
        // With version 1, a token that has choices, none of them disabled, and the flag enabled,
        // the stored value is "1YNY".
        val ccpaString = "$version$consent$optinConsent$notice"

        sharedPreferences.edit {
            putString("IABUSPrivacy_String", ccpaString)
        }

        // The shared finalisation runs only after the string has been written.
        ConsentStorage.finalizeStorage(appConfiguration, sharedPreferences, vendorList)
    }

    /**
     * Returns the US privacy string under the same key storeConsent writes, or null when nothing
     * has been stored.
     */
    override fun getTcfConsentString(sharedPreferences: SharedPreferences): String? {
        return sharedPreferences.getString("IABUSPrivacy_String", null)
    }

    /**
     * This override and the two below only call the interface defaults, so they behave the same as
     * those defaults.
     */
    override fun migrateStorage(preferences: SharedPreferences) {
        super.migrateStorage(preferences)
    }

    @SuppressLint("UseKtx")
    override fun updateConfiguration(
        config: SdkConfig,
        preferences: SharedPreferences,
    ) {
        super.updateConfiguration(config, preferences)
    }

    override fun setGdprApplies(preferences: SharedPreferences, gdprApplies: Boolean) {
        super.setGdprApplies(preferences, gdprApplies)
    }
}
