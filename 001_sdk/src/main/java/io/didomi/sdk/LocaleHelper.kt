package io.didomi.sdk

import java.util.Locale

object LocaleHelper {
    private fun buildLocale(language: String, suffix: String): Locale {
        return if (isTwoLetters(suffix)) {
            Locale(language, suffix.uppercase(Locale.ENGLISH))
        } else if (isFourLetters(suffix)) {
            Locale.Builder().setLanguage(language).setScript(formatAbbreviation(suffix)).build()
        } else Locale(language)
    }

    /**
     * Returns false for a null or empty set and for a null or blank locale. Null or blank entries
     * in the set never match.
     */
    fun containsLocale(set: Set<String?>?, locale: String?): Boolean {
        if (set.isNullOrEmpty() || locale.isNullOrBlank())
            return false

        return set.any { localesMatch(it, locale) }
    }

    /**
     * Tries these in order: an exact tag match, then "language-countryDefault", then the
     * fallbackCodes entry for the language, then the first locale equal to the bare language.
     * Example: current fr-CA, defaultCountries {fr=FR}, locales {fr-FR, en} gives "fr-FR". It
     * returns null if locales is empty or currentLocale is null.
     */
    fun findBestLocale(
        locales: Set<String>,
        defaultCountries: Map<String?, String>,
        supportedScripts: Map<String, Set<String>>,
        fallbackCodes: Map<String?, String>,
        currentLocale: Locale?): String? {
        val currentLanguage = currentLocale?.language
        val countryDefault = defaultCountries[currentLanguage]
        val supportedDefault = fallbackCodes[currentLanguage]

        // The best locale language would be an exact match:
        var bestLocale: String? = null
        if (locales.isNotEmpty() && currentLocale != null) {
            // - If we have a match with the user locale that's perfect
            for (language in locales) {
                if (localesMatch(language, currentLocale.toLanguageTag(supportedScripts))) {
                    bestLocale = language
                    break
                }
            }

            if (bestLocale == null) {
                // - Then a match with the country default language is best
                if (defaultCountries.isNotEmpty() && countryDefault?.isBlank() == false && containsLocale(locales, "$currentLanguage-$countryDefault")) {
                    bestLocale = "$currentLanguage-$countryDefault"
                } else if (supportedDefault?.isBlank() == false && containsLocale(locales, supportedDefault)) {
                    // - If no country default language, we check if a default language was set for the locale
                    bestLocale = supportedDefault
                } else {
                    // - Then a match with any language code is second best
                    bestLocale = findFirstMatch(locales, currentLocale.language)
                }
            }
        }

        return bestLocale
    }

    /**
     * Only the part before the first MiscUtils.regex() match is compared, ignoring case.
     */
    private fun findFirstMatch(set: Set<String>, locale: String): String? {
        return set.find { it.equals(locale.split(MiscUtils.regex())[0], true) }
    }

    fun parseLocale(locale: String?): Locale {
        return if (isValidTagName(locale)) {
            // The containsMatchIn check guarantees the split gives at least two parts, so the
            // destructuring cannot fail. Only the first two parts are used.
            if (MiscUtils.regex().containsMatchIn(locale as String)) {
                val (language, extra) = locale.split(MiscUtils.regex())
                buildLocale(language.lowercase(Locale.ENGLISH), extra)
            } else {
                Locale(locale)
            }
        } else {
            // Unparseable or missing input falls back to the device default locale.
            Locale.getDefault()
        }
    }

    /**
     * Ignores case, and treats MiscUtils.regex() matches as equivalent separators.
     */
    fun localesMatch(locale: String?, other: String?): Boolean {
        if (locale.isNullOrBlank() || other.isNullOrBlank()) {
            return false
        }

        // Fast return if strings are equal ("en" == "en" or "en-GB" == "en-GB" or "en-US" == "en-US")
        if (locale.equals(other, true)) {
            return true
        }

        // Replace locale separators with a dash so that "en-GB" == "en_GB"
        return MiscUtils.regex().replace(locale,"-").equals(MiscUtils.regex().replace(other,"-"), true)
    }

    fun extractLanguage(locale: String): String {
        return locale.split(MiscUtils.regex())[0]
    }
}
