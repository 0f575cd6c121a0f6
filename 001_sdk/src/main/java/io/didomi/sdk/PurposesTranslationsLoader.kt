package io.didomi.sdk

import com.google.gson.Gson

/**
 * Loads the file containing the translations for the purposes for the currently
 * selected language. If the translations are missing for that particular language code, we
 * fallback to the localized language code. When all fails, we fallback to the default texts of
 * the IAB configuration.
 */
internal class PurposesTranslationsLoader(
    private val remoteFilesHelper: RemoteFileCache,
    private val contextHelper: ContextHelper,
    private val languagesHelper: LanguagesHelper,
    private val configurationRepository: ConfigurationRepository
) {
    /**
     * Null until loadTranslations has run.
     */
    val translations: PurposesTranslations?
        get() = purposesTranslations

    /**
     * Part of the URL, cache key and fallback filename. For "fr", the key is
     * "didomi_iab_purposes_translations_v3_fr", so changing the version ignores files cached under
     * the old one.
     */
    private val version = 3
    private val gson = Gson()
    private var purposesTranslations: PurposesTranslations? = null

    private val currentLanguageCode: String
        get() = languagesHelper.selectedLanguageCode

    private fun createRequest(language: String): RemoteFile {
        return RemoteFile(
            url = contextHelper.getPurposesUrl(version, language),
            isExpirable = true,
            jsonCacheKey = REMOTE_FILES_CACHE_KEY_PREFIX + version + "_" + language,
            jsonCacheExpirationTime = 604800,
            localJsonFilenameFallback = REMOTE_FILES_LOCAL_FALLBACK_FILENAME_PREFIX + version + "_" + language + ".json",
            delayInMillis = 1_000
        )
    }

    private fun applyDefaultTranslations() {
        configurationRepository.iabConfig.let {
            purposesTranslations = PurposesTranslations(it.purposes, it.specialPurposes, it.features, it.specialFeatures)
        }
    }

    /**
     * Fallback chain: the selected code, then the localized code if it differs, then the IAB
     * configuration texts. Any exception, including a JSON parse failure, also ends on the IAB
     * texts.
     */
    fun loadTranslations() {
        // We don't fetch any files when the language is English
        if (LanguageCodeUtils.extractLanguage(currentLanguageCode) == "en") {
            applyDefaultTranslations()
            return
        }

        // Fallback to English translations if something goes wrong
        var language: String = currentLanguageCode
        // language holds the last code tried, so the logs name the one that failed.
        try {
            // Download the file associated with the current language
            var content: String? = remoteFilesHelper.getContent(createRequest(language))

            // No content found for this languageCode, try again with the localized language code
            if (content == null) {
                language = languagesHelper.getLocalizedLanguageCode(currentLanguageCode)
                if (language != currentLanguageCode) {
                    Log.e("Unable to download the purpose translations for `" + currentLanguageCode + "`, using `" + language + "` as fallback")
                    content = remoteFilesHelper.getContent(createRequest(language))
                }
            }

            if (content == null) {
                Log.e("Unable to download the purpose translations for `" + language + "`, using `english` as fallback")
                applyDefaultTranslations()
            } else {
                purposesTranslations = gson.fromJson(content, PurposesTranslations::class.java)
            }
        } catch (e: Exception) {
            Log.e("Unable to load the purpose translations for `" + language + "`, using `english` as fallback", e)
            applyDefaultTranslations()
        }
    }

    companion object {
        const val CACHE_VERSION = 8
        private const val REMOTE_FILES_CACHE_KEY_PREFIX = "didomi_iab_purposes_translations_v"
        private const val REMOTE_FILES_LOCAL_FALLBACK_FILENAME_PREFIX = "didomi_iab_purposes_v"
    }
}
