package io.didomi.sdk.resources

import io.didomi.sdk.resources.extension.toLocaleCode
import io.didomi.sdk.utils.RegEx
import io.didomi.sdk.utils.TextHelper

import java.util.Locale

/**
 * Locale matching works on codes like "en" or "en-US", ignoring case and treating any
 * LOCALE_SEPARATOR match as "-".
 */
object LocaleHelper {

    @JvmStatic
    fun any(locales: Set<String>?, locale: String?): Boolean =
        !locales.isNullOrEmpty() && !locale.isNullOrBlank() && locales.any { matches(it, locale) }

    /**
     * Tries, in order, the full default locale code, then the language with its default country,
     * then the bare language. Null when locales is empty or defaultLocale is null.
     */
    @JvmStatic
    fun anyMatch(locales: Set<String>?, defaultCountries: Map<String, String>?, defaultLocale: Locale?): String? {
        if (locales.isNullOrEmpty() || defaultLocale == null) {
            return null
        }

        // Match using the full locale code first
        val localeCode = defaultLocale.toLocaleCode()
        val localeMatch = locales.find { matches(it, localeCode) }

        if (localeMatch != null) {
            return localeMatch
        }

        if (!defaultCountries.isNullOrEmpty()) {
            // Then using the language + default country
            val language = defaultLocale.language
            // Example: language "fr" with defaultCountries {"fr" to "FR"} returns the built
            // "fr-FR" when it matches, not the set's own spelling of it. A blank or failed country
            // falls back to a language-only match.
            return defaultCountries[language]?.let {
                if (it.isNotBlank()) {
                    // By building a locale code from the language and its default country
                    val languageCountryCode = "$language-$it"
                    if (any(locales, languageCountryCode)) {
                        return languageCountryCode
                    }
                }

                return@let findLanguageMatch(locales, language)
            } ?: findLanguageMatch(locales, defaultLocale.language)
        }

        // Then using the first one with the same language as default locale
        return findLanguageMatch(locales, defaultLocale.language)
    }

    @JvmStatic
    fun matches(locale1: String?, locale2: String?): Boolean {
        if (locale1.isNullOrBlank() || locale2.isNullOrBlank()) {
            return false
        }

        // Cases such as "en" == "en"
        if (locale1.equals(locale2, true)) {
            return true
        }

        // Cases such as "en-US" == "en-US" after making sure the separator is the same
        val firstLocale = RegEx.LOCALE_SEPARATOR.replace(locale1, "-")
        val secondLocale = RegEx.LOCALE_SEPARATOR.replace(locale2, "-")
        return firstLocale.equals(secondLocale, true)
    }

    @JvmStatic
    private fun findLanguageMatch(locales: Set<String>, language: String): String? {
        // Only the part before the first separator is used. Entries are compared to the bare
        // language, so an entry "en-US" is not found for "en".
        val firstElement = RegEx.LOCALE_SEPARATOR.split(language).first()
        return locales.find { it.equals(firstElement, true) }
    }

    /**
     * An input failing isLocaleString yields the device default. With a separator, only the first
     * two segments are used: language in lower case, country in upper case.
     */
    fun buildLocale(language: String?): Locale {
        return when {
            !TextHelper.isLocaleString(language) -> {
                Locale.getDefault()
            }
            language!!.contains(RegEx.LOCALE_SEPARATOR) -> { // It is a Locale string
                val languageAndCountry = language.split(RegEx.LOCALE_SEPARATOR)
                val locale = languageAndCountry[0].lowercase(Locale.ENGLISH)
                val country = languageAndCountry[1].uppercase(Locale.ENGLISH)
                Locale(locale, country)
            }
            else -> Locale(language)
        }
    }
}
