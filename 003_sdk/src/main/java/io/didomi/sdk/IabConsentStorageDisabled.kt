/*
 * Implements ConsentStorage by handing each call to the shared helper and migration objects.
 * storeConsent ignores the token, the consent string and the restriction arguments, and
 * getTcfConsentString always returns null.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.SharedPreferences
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalVendor

/**
 * Consent storage used when IAB consent storage is not supported:
 * only the CMP keys and the TCF policy version are saved.
 */
internal class IabConsentStorageDisabled : ConsentStorage {

    init {
        Log.d("Not enabling support for IAB consent storage")
    }

    /**
     * Only the CMP id and, when TCF and the policy version are both configured, the vendor list's
     * policy version are written.
     */
    override fun storeConsent(
        sharedPreferences: SharedPreferences,
        consentToken: ConsentToken,
        tcfCs: String?,
        appConfiguration: UserStatus2,
        vendorList: DcsStorageModel,
        publisherRestrictions: List<DataDeclaration>,
        vendorsWithSpecialPurposesAndNoLI: Set<InternalVendor>,
        languageCode: String
    ) {
        // Save only the needed keys
        ConsentStorage.helper.saveConsentStorage(
            appConfiguration,
            sharedPreferences,
            vendorList
        )
    }

    override fun getTcfConsentString(sharedPreferences: SharedPreferences): String? = null

    override fun getVersion(): Int = 2

    /**
     * prepare has an empty body, so this runs after migrateCmpId without writing anything more.
     */
    override fun migrateStorage(sharedPreferences: SharedPreferences) {
        ConsentStorage.IabStorageMigration.prepare(this, sharedPreferences)
    }

    @SuppressLint("UseKtx")
    override fun updateConfiguration(configurationRepository: SdkConfig, sharedPreferences: SharedPreferences) {
        ConsentStorage.IabStorageMigration.migrateCmpId(this, configurationRepository, sharedPreferences)
    }

    override fun setGdprApplies(sharedPreferences: SharedPreferences, subjectToGDPR: Boolean) {
        // subjectToGDPR is not used; IABTCF_gdprApplies is always written as 0.
        ConsentStorage.IabStorageMigration.resetGdprApplies(this, sharedPreferences, subjectToGDPR)
    }
}
