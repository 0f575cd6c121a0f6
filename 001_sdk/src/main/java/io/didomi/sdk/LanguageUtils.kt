package io.didomi.sdk

/**
 * Returns the helper's language tag unchanged, possibly null.
 */
fun getLanguage(languagesHelper: LanguagesHelper): String? {
    return languagesHelper.getLanguageTag()
}
