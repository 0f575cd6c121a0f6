/*
 * Encodes a GPP user status with GppEncoder against the app configuration's GPP section, which is
 * serialised to JSON once, and writes the string-typed results into SharedPreferences. It also
 * reads back the stored header string. An encoding failure, an empty result or an error while
 * saving is logged, and nothing is written.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import com.google.gson.Gson
import io.didomi.sdk.consent.GppEncoder
import io.didomi.sdk.models.GppUserStatus
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Encodes the user status to GPP and stores the encoded values
 */
@Singleton
internal class GppManager @Inject constructor(
    private val configurationRepository: SdkConfig,
    private val sharedPreferences: SharedPreferences,
    private val gppEncoder: GppEncoder
) {

    /**
     * The lazy delays serialisation until first use, so gson, declared further down, is already
     * initialised when this runs.
     */
    private val gppConfigLazy = lazy {
        gson.toJson(configurationRepository.appConfig.userStatus.gppUserStatus)
    }

    /**
     * Null when the key is absent; surrounding whitespace is trimmed.
     */
    val gppString: String?
        get() = sharedPreferences.getString("IABGPP_HDR_GppString", null)?.trim()

    private val gppConfig: String
        get() = gppConfigLazy.value

    private val gson = Gson()

    /**
     * Persists GPP values in sharedPreferences
     */
    suspend fun encodeAndStoreGpp(userStatus: GppUserStatus) {
        val userStatusString = gson.toJson(userStatus)
        val encodeResult = gppEncoder.encode(gppConfig, userStatusString)
        if (encodeResult.isFailure()) {
            // Includes the encoder's error message when there is one.
            val errorMessage = encodeResult.error.message?.let { "GPP encoding failed ($it), check your configuration" }
                ?: "GPP encoding failed, check your configuration"
            Log.e(errorMessage, encodeResult.error)
            return
        }

        try {
            // Unexpected value types throw inside this try and are logged instead of propagating.
            val encodedValues = encodeResult.value as Map<String, GppValue>
            if (encodedValues.isEmpty()) {
                Log.e("Empty GPP encoded values, check your configuration")
                return
            }
            // Only entries whose type is "string" are stored; apply commits them together
            // asynchronously.
            with(sharedPreferences.edit()) {
                encodedValues.forEach { (key, gppValue) ->
                    if (gppValue.type == "string") {
                        putString(key, gppValue.value)
                    }
                }
                apply()
            }
        } catch (e: Exception) {
            Log.e(e.message ?: "Unknown error while saving GPP", e)
        }
    }

}
