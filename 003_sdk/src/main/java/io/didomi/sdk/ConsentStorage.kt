package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.SharedPreferences
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalVendor

/**
 * IAB Consent storage interface
 */
internal interface ConsentStorage {
    /**
     * Get the version for the consent storage
     */
    fun getVersion(): Int

    /**
     * Save all needed keys
     * @param tcfCs, the tcf consent string
     * @param appConfiguration, the updated configuration
     * @param vendorList, the updated vendor list
     */
    fun storeConsent(
        sharedPreferences: SharedPreferences,
        consentToken: ConsentToken,
        tcfCs: String?,
        appConfiguration: UserStatus2,
        vendorList: DcsStorageModel,
        publisherRestrictions: List<DataDeclaration>,
        vendorsWithSpecialPurposesAndNoLI: Set<InternalVendor>,
        languageCode: String
    )

    /**
     * Migrate all needed keys
     */
    fun migrateStorage(sharedPreferences: SharedPreferences)

    /**
     * Save CMP ID
     */
    fun updateConfiguration(configurationRepository: SdkConfig, sharedPreferences: SharedPreferences)

    /**
     * Get the consent string from SharedPreferences
     */
    fun getTcfConsentString(sharedPreferences: SharedPreferences): String?

    /**
     * Set gdprApplies
     */
    fun setGdprApplies(sharedPreferences: SharedPreferences, subjectToGDPR: Boolean)

    companion object {
        // Lets implementations reach the shared helper as ConsentStorage.helper.
        val helper = IabStorageHelper
    }

    object IabStorageHelper {
        /**
         * Save the minimal info: the CMP id and, if enabled, the TCF policy version
         */
        @SuppressLint("UseKtx")
        fun saveConsentStorage(
            appConfiguration: UserStatus2,
            sharedPreferences: SharedPreferences,
            vendorList: DcsStorageModel
        ) {
            // All writes share one editor and are committed together by apply().
            val sharedPreferencesEditor = sharedPreferences.edit()

            // CMP id
            val cmpId = getCmpId(appConfiguration)
            putCmpId(sharedPreferencesEditor, cmpId)
            val iabVendorsConfig = appConfiguration.config.vendorSource.iabVendorsConfig

            // TCF policy version
            if (iabVendorsConfig.isTcfEnabled && iabVendorsConfig.isPolicyVersionSet) {
                // Written only when TCF is enabled and a policy version is set. Otherwise any
                // stored value is left as it was.
                sharedPreferencesEditor.putInt("IABTCF_PolicyVersion", vendorList.tcfPolicyVersion)
            }

            // Apply all changes to SharedPreferences
            sharedPreferencesEditor.apply()
        }

        /**
         * Put cmp id in SharedPreferences; an id other than 7 is also kept as the custom CMP id
         */
        fun putCmpId(sharedPreferencesEditor: SharedPreferences.Editor, cmpId: Int) {
            sharedPreferencesEditor.putInt("IABTCF_CmpSdkID", cmpId)
            // Id 7 does not get the custom key. A previously stored custom id is not cleared.
            if (cmpId != 7) {
                sharedPreferencesEditor.putInt("Didomi_Custom_CMPID", cmpId)
            }
        }
    }

    object IabStorageMigration {
        /**
         * Default migration, does nothing
         */
        fun prepare(storage: ConsentStorage, sharedPreferences: SharedPreferences) {
        }

        /**
         * Modify the cmpid to the client app cmp id
         */
        @SuppressLint("UseKtx")
        fun migrateCmpId(
            storage: ConsentStorage,
            configurationRepository: SdkConfig,
            sharedPreferences: SharedPreferences
        ) {
            val currentDidomiCmpId = getCmpId(configurationRepository.appConfig)
            // -1 marks an absent key.
            val previousCmpId = sharedPreferences.getInt("IABTCF_CmpSdkID", -1)
            val previousCustomCmpId = sharedPreferences.getInt("Didomi_Custom_CMPID", -1)

            // Rewritten when no id is stored, or when the stored id is neither the current id, 7,
            // nor the recorded custom id. For example, stored 12 with no custom id and current 300
            // gives 300 in both keys. Stored 7 is kept.
            val shouldUpdateCmpId = previousCmpId == -1 ||
                !(
                    previousCmpId == currentDidomiCmpId ||
                        previousCmpId == 7 || previousCmpId == previousCustomCmpId
                    )
            val previousCmpSdkVersion = sharedPreferences.getInt("IABTCF_CmpSdkVersion", -1)
            // Check if we should update CMP SDK version
            val shouldUpdateCmpSdkVersion = previousCmpSdkVersion != 1

            // Apply all changes to SharedPreferences only if one of them is true
            val sharedPreferencesEditor = sharedPreferences.edit()
            if (shouldUpdateCmpId || shouldUpdateCmpSdkVersion) {
                if (shouldUpdateCmpId) {
                    ConsentStorage.helper.putCmpId(sharedPreferencesEditor, currentDidomiCmpId)
                }
                if (shouldUpdateCmpSdkVersion) {
                    sharedPreferencesEditor.putInt("IABTCF_CmpSdkVersion", 1)
                }
            }
            // Written on every call, so apply() always has at least this change.
            sharedPreferencesEditor.putBoolean(
                "IABTCF_EnableAdvertiserConsentMode",
                configurationRepository.appConfig.settings.consent.vendors.isAdvertiserConsentMode
            )
            sharedPreferencesEditor.apply()
            // Runs after apply(), which updates the in-memory preferences immediately, so the
            // storage-specific migration sees these values.
            storage.migrateStorage(sharedPreferences)
        }

        /**
         * Set `gdprApplies` to 0
         */
        fun resetGdprApplies(storage: ConsentStorage, preferences: SharedPreferences, subjectToGDPR: Boolean) {
            val sharedPreferencesEditor = preferences.edit()
            sharedPreferencesEditor.putInt("IABTCF_gdprApplies", 0)
            // Apply all changes to SharedPreferences
            sharedPreferencesEditor.apply()
        }
    }
}
