/*
 * Computes privacy signals for a user by serializing the user status with Gson and passing it to
 * the mapper together with a signals configuration. The configuration comes from the app config's
 * vendor signals, or from a built-in JSON literal when that config holds no JSON object. Any
 * failure is logged and returned as null.
 */
package io.didomi.sdk

import com.google.gson.Gson
import com.google.gson.JsonObject
import io.didomi.sdk.consent.google.gcm.PrivacySignalsMapper
import io.didomi.sdk.models.PrivacySignalsCurrentUserStatus

internal class PrivacySignalsFetcher(
    private val configurationRepository: ConfigurationRepository,
    private val privacySignalsMapper: PrivacySignalsMapper,
) {

    private val gson = Gson()

    suspend fun fetchPrivacySignals(userStatus: PrivacySignalsCurrentUserStatus): String? {
        val userStatusJson = gson.toJson(userStatus)
        val result = privacySignalsMapper.computePrivacySignals(defaultSignals, userStatusJson)
        if (result.isFailure) {
            Log.e(
                result.error.message?.let { errorMessage ->
                    "Impossible to retrieve Privacy signals ($errorMessage), check your configuration"
                } ?: "Impossible to retrieve Privacy signals, check your configuration",
                result.error
            )
            // Mapper failures end here with null, and the logged message includes the error text
            // when the error has one.
            return null
        }

        return try {
            result.value
        } catch (exception: Exception) {
            Log.e(exception.message ?: "Unknown error while getting Privacy Signals", exception)
            null
        }
    }

    /**
     * Computed once, on first use, so this instance does not pick up later changes to the app
     * configuration.
     */
    private val defaultSignals: String by lazy {
        val privacySignalsConfig = configurationRepository.appConfig.getPrivacySignals().getVendorsSignals().getConfig()
        privacySignalsConfig.getJsonObject()?.let {
            gson.toJson(it)
        } ?: "{\"analytics\":{\"type\":\"vendors\",\"ids\":[\"googleana-4TXnJigR\"]},\"ad\":{\"type\":\"vendors\",\"ids\":[\"google\"]},\"ad_user_data\":{\"type\":\"vendors\",\"ids\":[\"google\"]},\"ad_personalization\":{\"type\":\"vendors\",\"ids\":[\"google\"]},\"personalization\":{\"type\":\"vendors\",\"ids\":[\"google\"]},\"functionality\":{\"type\":\"vendors\",\"ids\":[\"google\"]},\"security\":{\"type\":\"constant\",\"value\":true}}"
    }
}
