/*
 * Builds and persists a four-character US Privacy string: the version digit 1, then Y/N flags for
 * notice given, opted out and LSPA. saveConfiguration stores the string and then hands off to
 * TcfStorage's shared saving; encodeTcString builds the same string without storing it. Each
 * construction logs a deprecation warning.
 */
package io.didomi.sdk

import android.content.SharedPreferences

public class UsPrivacyStorage : TcfStorage {

    init {
        Log.w("The CCPA regulation is no longer valid. CPRA should be used instead.")
    }

    override val version: Int = 1

    override fun saveConfiguration(
        sharedPreferences: SharedPreferences,
        parameters: ConsentInformationParameters
    ) {
        val noticeGiven = if (parameters.consentToken.hasAnyConsent()) "Y" else "N"
        val optedOut = if (parameters.consentToken.hasDisabledConsent()) "Y" else "N"
        // A missing ccpa block counts as N. For example, a token with some consent, nothing
        // disabled and no ccpa gives "1YNN".
        val lspa = if (parameters.appConfiguration.regulations.ccpa?.lspa == true) "Y" else "N"

        val usPrivacyString = "$version$noticeGiven$optedOut$lspa"
        val editor = sharedPreferences.edit()
        editor.putString("IABUSPrivacy_String", usPrivacyString)
        // apply writes asynchronously, so an immediate readTcString may still see the old value.
        editor.apply()

        TcfStorage.Companion.saveConfiguration(
            parameters.appConfiguration,
            sharedPreferences,
            parameters.vendorList
        )
    }

    override fun readTcString(
        sharedPreferences: SharedPreferences
    ): String? {
        // Null when nothing has been saved yet.
        return sharedPreferences.getString("IABUSPrivacy_String", null)
    }

    /**
     * Must stay in step with the string built in saveConfiguration.
     */
    override fun encodeTcString(parameters: ConsentInformationParameters): String {
        val noticeGiven = if (parameters.consentToken.hasAnyConsent()) "Y" else "N"
        val optedOut = if (parameters.consentToken.hasDisabledConsent()) "Y" else "N"
        val lspa = if (parameters.appConfiguration.regulations.ccpa?.lspa == true) "Y" else "N"

        return "$version$noticeGiven$optedOut$lspa"
    }
}
