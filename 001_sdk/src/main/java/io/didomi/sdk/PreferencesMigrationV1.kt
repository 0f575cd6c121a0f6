/*
 * Version 1 of TCF storage only saves the configuration through the shared TcfStorage helper. It
 * neither reads nor encodes a TC string and returns null for both.
 */
package io.didomi.sdk

import android.content.SharedPreferences

internal class PreferencesMigrationV1 : TcfStorage {
    override fun saveConfiguration(sharedPreferences: SharedPreferences, parameters: ConsentInformationParameters) {
        TcfStorage.saveConfiguration(parameters.appConfiguration, sharedPreferences, parameters.vendorList)
    }

    override fun readTcString(sharedPreferences: SharedPreferences): String? {
        return null
    }

    override fun encodeTcString(parameters: ConsentInformationParameters): String? {
        return null
    }

    override val version: Int = 1
}
