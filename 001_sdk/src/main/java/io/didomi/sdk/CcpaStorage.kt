/*
 * Builds and stores the four-character US privacy string for the CCPA regulation. The string is
 * the version digit followed by Y/N flags for notice given, sale disabled and LSPA coverage.
 * storeIabString writes the string to shared preferences and then hands off to
 * UspStorage.updateStorage.
 */
package io.didomi.sdk

import android.content.SharedPreferences

internal class CcpaStorage : UspStorage {

    init {
        Log.w("The CCPA regulation is no longer valid. CPRA should be used instead.")
    }

    override val version: Int
        get() = 1

    override fun getIabString(sharedPreferences: SharedPreferences): String? {
        return sharedPreferences.getString("IABUSPrivacy_String", null)
    }

    override fun buildIabString(
        parameters: ConsentInformationParameters,
    ): String {
        val noticeGiven = if (parameters.consentToken.isNoticeGiven()) "Y" else "N"
        val saleDisabled = if (parameters.consentToken.isSaleDisabled()) "Y" else "N"
        // A missing CCPA configuration counts as not covered, so this flag is N. For example,
        // notice given, sale not disabled and no CCPA config give 1YNN.
        val noticeUrlSet = if (parameters.appConfiguration.getRegulations().getCcpa()?.isLspaCovered() == true) "Y" else "N"

        return "$version${noticeGiven}${saleDisabled}${noticeUrlSet}"
    }

    override fun storeIabString(
        sharedPreferences: SharedPreferences,
        parameters: ConsentInformationParameters,
    ) {
        val noticeGiven = if (parameters.consentToken.isNoticeGiven()) "Y" else "N"
        val saleDisabled = if (parameters.consentToken.isSaleDisabled()) "Y" else "N"
        val noticeUrlSet = if (parameters.appConfiguration.getRegulations().getCcpa()?.isLspaCovered() == true) "Y" else "N"
        val value = "$version${noticeGiven}${saleDisabled}${noticeUrlSet}"

        val editor = sharedPreferences.edit()
        editor.putString("IABUSPrivacy_String", value)
        // apply saves asynchronously, but later reads from this SharedPreferences instance see the
        // new value at once.
        editor.apply()

        UspStorage.updateStorage(
            parameters.appConfiguration,
            sharedPreferences,
            parameters.vendorList
        )
    }
}
