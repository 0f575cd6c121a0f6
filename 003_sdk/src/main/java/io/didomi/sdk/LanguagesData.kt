/*
 * Read-only contract for the language data the SDK loads: display names for languages and
 * countries, translated purposes, vendors and special features, and the language settings held in
 * the nested Languages class.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialFeature

internal interface LanguagesData {
    val languageNames: Map<String, String>
    val countryNames: Map<String, String>
    val purposes: List<InternalPurpose>
    val vendors: List<InternalVendor>
    val specialFeatures: List<SpecialFeature>
    val languages: Languages

    /**
     * Every constructor parameter has a default, so Kotlin generates a no-argument constructor.
     * Gson can therefore instantiate the class and keep these defaults for any JSON key that is
     * missing, for example falling back to "en" when no "default" is given.
     */
    data class Languages(
        @SerializedName("available") var available: Set<String> = emptySet(),
        @SerializedName("default") var defaultLanguage: String = "en",
        @SerializedName("defaultCountries") var defaultCountries: Map<String, String> = emptyMap(),
        @SerializedName("supportedScripts") var supportedScripts: Map<String, Set<String>> = emptyMap(),
        @SerializedName("fallbackCodes") var fallbackCodes: Map<String, String> = emptyMap()
    )
}
