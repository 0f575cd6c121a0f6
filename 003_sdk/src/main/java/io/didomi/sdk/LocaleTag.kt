package io.didomi.sdk

import android.os.Build
import java.util.Locale

/**
 * API 21 or later is required for the script check. Example: zh-Hant-TW with "zh" mapped to
 * {"Hant"} gives "zh-Hant", dropping the country. Otherwise it gives "pt-BR" or just "fr".
 */
internal fun Locale.toSupportedLanguageTag(supportedScripts: Map<String, Set<String>>): String {
    // Return an empty string if the language is blank
    if (language.isBlank()) {
        return ""
    }

    // Try to keep script if possible (Android version >= L)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (script.isNotBlank() && supportedScripts[language]?.contains(script) == true) {
            return "$language-$script"
        }
    }

    // Keep country or at least language
    return if (country.isBlank()) language else "$language-$country"
}
