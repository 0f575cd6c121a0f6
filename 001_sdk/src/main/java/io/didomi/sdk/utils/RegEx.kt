package io.didomi.sdk.utils

import io.didomi.sdk.RegexHolder

/**
 * The regular expressions of the locale helpers, from RegexHolder.
 */
internal object RegEx {
    /** Separator of a locale tag: "_" or "-". */
    val LOCALE_SEPARATOR: Regex = RegexHolder.INSTANCE.separatorRegex

    /** A two-letter language code. */
    val TWO_LETTERS: Regex = RegexHolder.INSTANCE.languageCodeRegex

    /** A language code, alone or with a country or script ("en", "en-US", "zh_Hant"). */
    val LOCALE_STRING: Regex = RegexHolder.INSTANCE.localeTagRegex
}
