package io.didomi.sdk.resources.extension

import java.util.Locale

/**
 * Build a unified BCP47 string from a [Locale]:
 * - "en" if there is no country
 * - "en-US" if there is a country
 *
 * @return A BCP47 string of a locale or an empty string if the language is null or blank
 */
internal fun Locale.toLocaleCode(): String {
    // Example: Locale("en", "US") gives "en-US" and Locale("en") gives "en".
    return when {
        language.isNullOrBlank() -> ""
        country.isNullOrBlank() -> language
        else -> "$language-$country"
    }
}
