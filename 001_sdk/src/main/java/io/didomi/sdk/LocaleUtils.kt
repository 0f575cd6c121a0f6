package io.didomi.sdk

import java.util.Locale

/**
 * Convert a locale to a BCP 47 language tag, including script when necessary.
 */
internal fun Locale.toLanguageTag(supportedScripts: Map<String, Set<String>>): String {
    // A blank language gives an empty tag, even when script or country is set.
    if (language.isBlank()) {
        return ""
    }

    // When there is a script associated with the language, we add it if it is a known one
    if (script.isNotBlank() && supportedScripts[language]?.contains(script) == true) {
        return "$language-$script"
    }

    // When there is a country (region) associated with the language, we add it
    if (country.isNotBlank()) {
        return "$language-$country"
    }

    // Otherwise, we just return the language code
    return language
}
