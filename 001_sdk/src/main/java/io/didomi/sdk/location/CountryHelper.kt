package io.didomi.sdk.location

import io.didomi.sdk.Log
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.remote.ConnectivityHelper
import io.didomi.sdk.remote.HttpRequestHelper
import io.didomi.sdk.remote.HttpResponseJSONListener
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONException
import org.json.JSONObject

/**
 * Country Helper
 *
 * The country helper is used to:
 *  - get the country code of the user from the device location
 *  - get the country code of the user from an API, if the device location gives none
 *
 *  --> No country code will be provided if one of these conditions is valid:
 *   - GDPR applies globally
 *   - no country code is found from the device and the network is currently not available
 */
@Singleton
internal class CountryHelper @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val connectivityHelper: ConnectivityHelper,
    private val httpRequestHelper: HttpRequestHelper,
    private val locationHelper: LocationHelper
) {

    /**
     * Stays null when GDPR applies globally, when neither the device nor the API yields a code, or
     * when the API call fails.
     */
    private var countryCode: String? = null

    private val listener = object : HttpResponseJSONListener {
        override fun onSuccess(jsonObject: JSONObject) {
            // A missing or JSON-null "country_code" leaves the current value unchanged rather than
            // clearing it.
            if (jsonObject.has("country_code") && !jsonObject.isNull("country_code")) {
                try {
                    val countryCode = jsonObject.getString("country_code")
                    // Only two-character codes are accepted; any other length leaves the current
                    // value unchanged.
                    if (countryCode.length == 2) {
                        this@CountryHelper.countryCode = countryCode
                    }
                } catch (e: JSONException) {
                    Log.e("Unable to get the country code from API response", e)
                    this@CountryHelper.countryCode = null
                }
            }
        }

        override fun onFailure(jsonObject: JSONObject) {
            countryCode = null
        }
    }

    init {
        if (configurationRepository.appConfiguration.app.gdprAppliesGlobally) {
            // If GDPR applies globally, no need to check for country code
            countryCode = null
        } else {
            // Fetch the country code from the user location, or fallback to the API if not found
            countryCode = lastKnownCountryCode()
            // The API is only a fallback, so no request is made when the device location already
            // gives a code.
            if (countryCode == null) {
                fetchCountryFromApi()
            }
        }
    }

    /**
     * Matching is by exact string equality, so the code's case must match the entries in
     * gdprCountryCodes.
     */
    fun isGDPRCountry(): Boolean {
        return configurationRepository.sdkConfiguration
            .gdprCountryCodes
            .contains(countryCode)
    }

    fun getCode(): String? {
        return countryCode
    }

    private fun fetchCountryFromApi() {
        // The API is only tried from init, so a device that is offline then has no country code
        // for the lifetime of this singleton.
        if (!connectivityHelper.isConnected()) {
            Log.i("No connection to API server.")
            return
        }
        httpRequestHelper.doGetCall("https://api.geo-lookup.example/locations/current", listener)
    }

    private fun lastKnownCountryCode(): String? {
        val address = locationHelper.getLastKnownAddress()
        return address?.countryCode
    }
}
