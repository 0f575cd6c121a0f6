package io.didomi.sdk

import android.content.SharedPreferences

/**
 * Placeholder storage for unsupported versions of IAB spec.
 */
internal class UnsupportedIabConsentStorage : TcfStorage {

    init {
        Log.d("IAB consent storage is not supported")
    }

    /**
     * Reports version 2 even though reading and encoding a TC string both return null.
     */
    override val version: Int = 2

    /**
     * Only the configuration is written; no TC string is stored.
     */
    override fun saveConfiguration(sharedPreferences: SharedPreferences, parameters: ConsentInformationParameters) {
        TcfStorage.writeConfiguration(
            parameters.appConfiguration,
            sharedPreferences,
            parameters.vendorList
        )
    }

    /**
     * Return null. Reading a TC String value is not available for this IAB version.
     */
    override fun readTcString(sharedPreferences: SharedPreferences): String? {
        return null
    }

    /**
     * Return null.
     *
     * Encoding is not available for this IAB version.
     */
    override fun encodeTcString(parameters: ConsentInformationParameters): String? {
        return null
    }
}
