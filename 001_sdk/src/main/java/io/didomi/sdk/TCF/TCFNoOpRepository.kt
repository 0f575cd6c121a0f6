/*
 * Implements TCFRepository without storing anything, for the case where TCFv2 support is not
 * enabled. Construction only logs that fact, and getVersion still reports 2. Every write method
 * ignores its arguments and leaves the preferences untouched. getUserConsentString always returns
 * null, so callers can go through the same interface whichever repository they hold.
 */
package io.didomi.sdk.TCF

import android.content.SharedPreferences
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.config.IABConfiguration
import io.didomi.sdk.publisherrestrictions.PublisherRestriction

internal class TCFNoOpRepository : TCFRepository {

    init {
        Log.d("Not enabling support for TCFv2")
    }

    override fun getVersion(): Int =
        2

    override fun clearCMPKeys(sharedPreferences: SharedPreferences?) {
        // No-op
    }

    override fun saveConsentInformation(
        sharedPreferences: SharedPreferences?,
        vendorListMaxVendorId: Int,
        vendorListVersion: Int,
        consentToken: ConsentToken?,
        appConfiguration: AppConfiguration,
        vendorList: IABConfiguration,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    ) {
        // No-op
    }

    override fun setCMPPresent(sharedPreferences: SharedPreferences?) {
        // No-op
    }

    override fun setSubjectToGDPR(
        sharedPreferences: SharedPreferences?,
        subjectToGDPR: Boolean
    ) {
        // No-op
    }

    /**
     * Returns null without reading the preferences, even if a TC string is already stored there.
     */
    override fun getUserConsentString(sharedPreferences: SharedPreferences): String? = null
}
