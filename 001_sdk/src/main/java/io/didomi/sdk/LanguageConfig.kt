/*
 * Describes the language settings the SDK reads: country and script maps plus code lists, with a
 * Gson-mapped Languages block whose JSON keys are fixed by its annotations.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal interface LanguageConfig {
    val defaultCountries: Map<String, String>
    val supportedScripts: Map<String, Set<String>>
    val countries: List<String>
    val languageCodes: List<String>
    val scripts: List<String>
    val languages: Languages

    /**
     * Every parameter has a default, so JSON keys that are absent keep empty values and "en" as
     * the default language.
     */
    data class Languages(
        @SerializedName("available")
        var available: Set<String> = emptySet(),
        @SerializedName("default")
        var defaultLanguage: String = "en",
        @SerializedName("defaultCountries")
        var defaultCountries: Map<String, String> = emptyMap(),
        @SerializedName("supportedScripts")
        var supportedScripts: Map<String, Set<String>> = emptyMap(),
        @SerializedName("fallbackCodes")
        var fallbackCodes: Map<String, String> = emptyMap()
    )
}
