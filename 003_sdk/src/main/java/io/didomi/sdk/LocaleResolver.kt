package io.didomi.sdk

import android.os.Build
import java.util.Locale

internal object LocaleResolver {
    fun hasMatchingLocale(locales: Set<String>?, locale: String?): Boolean {
        // A null or empty set, or a null or blank locale, never matches.
        if (locales.isNullOrEmpty() || locale.isNullOrBlank()) {
            return false
        }
        return locales.any { localReference -> localesMatch(localReference, locale) }
    }

    /**
     * Returns the [locales] entry matching [defaultLocale], trying in order the locale itself,
     * its language with the default country, the fallback code and finally the bare language.
     * Returns null if none matches.
     */
    fun resolveSupportedLanguage(
        locales: Set<String>,
        defaultCountries: Map<String, String>,
        supportedScripts: Map<String, Set<String>>,
        fallbackCodes: Map<String, String>,
        defaultLocale: java.util.Locale?
    ): String? {
        val language = defaultLocale?.language
        val defaultCountry = defaultCountries[language]
        val currentLocaleFallback = fallbackCodes[language]

        // The lookups above already ran; with a null locale they produce null and go unused.
        if (locales.isEmpty() || defaultLocale == null) {
            return null
        }

        if (locales.isNotEmpty()) {
            // First try the device locale's own tag, compared ignoring case and separator.
            with(defaultLocale.toSupportedLanguageTag(supportedScripts)) {
                // Use the device locale if it is supported
                locales.firstOrNull { localesMatch(it, this) }?.let {
                    return it
                }
            }
        }

        if (defaultCountries.isNotEmpty()) {
            // No matching locale, use the language with the default country set for it
            val countryDefaultTaxonomyLanguage = "${defaultLocale.language}-$defaultCountry"
            // The built tag is returned, not the matching entry from locales, so its casing and
            // separator may differ from that entry.
            if (!defaultCountry.isNullOrBlank() && hasMatchingLocale(locales, countryDefaultTaxonomyLanguage)) {
                return countryDefaultTaxonomyLanguage
            }
        }

        // The fallback code is also returned as given, not as spelled in locales.
        if (!currentLocaleFallback.isNullOrBlank() && hasMatchingLocale(locales, currentLocaleFallback)) {
            // If no matches found, use the fallback if present
            return currentLocaleFallback
        }

        // Use the current language
        return findMatchingLocale(locales, defaultLocale.language)
    }

    /** Locale(language, country-uppercase) or Locale(language) — script-tagged on API 21+. */
    private fun buildLocale(language: String, complement: String): java.util.Locale {
        return when {
            // A country code is checked before a script code and is upper-cased.
            complement.isCountryCode() -> java.util.Locale(language, complement.uppercase(java.util.Locale.ENGLISH))
            // Locale.Builder needs API 21, so below that a script code falls through to a bare
            // language.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && complement.isScriptCode() ->
                java.util.Locale.Builder().setLanguage(language).setScript(complement.toTitleCaseShort()).build()

            else -> java.util.Locale(language)
        }
    }

    private fun findMatchingLocale(locales: Set<String>, locale: String): String? {
        return locales.firstOrNull { localReference ->
            localReference.equals(DcsValidator.localeSeparatorRegex.split(locale)[0], ignoreCase = true)
        }
    }

    /**
     * Case-insensitive match, ignoring differences in the separator used in the tags.
     */
    fun localesMatch(locale1: String?, locale2: String?): Boolean {
        if (locale1.isNullOrBlank() || locale2.isNullOrBlank()) return false

        // Tags differing only in a separator matched by localeSeparatorRegex are compared after
        // both are normalised to "-".
        return locale1.equals(locale2, ignoreCase = true) ||
            DcsValidator.localeSeparatorRegex.replace(locale1, "-")
                .equals(DcsValidator.localeSeparatorRegex.replace(locale2, "-"), ignoreCase = true)
    }

    /**
     * Parses a locale string into a [java.util.Locale].
     * Returns [java.util.Locale.getDefault] for an invalid input.
     */
    fun parseLocale(language: String?): java.util.Locale {
        if (!language.isLocaleCode()) {
            return java.util.Locale.getDefault()
        }

        // The check above gives no smart cast, so the cast is needed.
        language as String
        return if (DcsValidator.localeSeparatorRegex.containsMatchIn(language)) {
            val parts = DcsValidator.localeSeparatorRegex.split(language)
            // Only the first two parts are used; any further segments are ignored.
            buildLocale(parts[0].lowercase(java.util.Locale.ENGLISH), parts[1])
        } else {
            java.util.Locale(language)
        }
    }

    /**
     * Returns the language part of a locale string.
     */
    fun extractLanguage(locale: String): String {
        // With no separator, the whole string is returned.
        return DcsValidator.localeSeparatorRegex.split(locale)[0]
    }
}
