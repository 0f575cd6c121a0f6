package io.didomi.sdk

import com.google.gson.Gson

internal class PurposeTranslationsLoader(
    private val remoteFilesHelper: RemoteFilesHelper,
    private val contextHelper: DidomiConfigProvider,
    private val languagesHelper: TranslationManager,
    private val configurationRepository: SdkConfigLoader
) {

    /**
     * Part of the URL and of both cache names, so changing it points at different remote and local
     * files.
     */
    private val version = 3
    private val gson = Gson()

    /**
     * Null until loadTranslations has run.
     */
    fun getTranslations(): PurposesTranslations? {
        return translations
    }

    private var translations: PurposesTranslations? = null
    private val currentLanguage: String get() = languagesHelper.getSelectedLanguageCode()

    private fun buildTranslationsRequest(locale: String): RemoteFile {
        return RemoteFile(
            remoteFilePath = contextHelper.getPurposesUrl(version, locale),
            isRefreshable = true,
            internalName = "didomi_iab_purposes_translations_v${version}_$locale",
            cacheDuration = 604800, // One week
            localFilename = "didomi_iab_purposes_v${version}_$locale.json",
            updateTimeout = 1000L,
        )
    }

    /**
     * Load the default purpose translations
     */
    private fun loadDefaultTranslations() {
        val configuration = configurationRepository.getIabConfig()

        translations = PurposesTranslations(
            purposes = configuration.purposes,
            specialPurposes = configuration.specialPurposes,
            specialFeatures = configuration.specialFeatures,
            legIntPurposes = configuration.legIntPurposes,
        )
    }

    /**
     * Load the purpose translations for the current language
     */
    fun loadTranslations() {
        // Use the default translations for English
        if (LocaleResolver.instance.extractLanguage(currentLanguage) == "en") {
            return loadDefaultTranslations()
        }

        // If anything goes wrong, we are going to use the default English translations as a fallback
        var localLanguage = currentLanguage
        // Declared before the try so the catch logs the locale that was being tried when it
        // failed.
        try {
            // Load the translations for the current language
            var translationsJson = remoteFilesHelper.readRemoteFile(buildTranslationsRequest(localLanguage))

            if (translationsJson == null) {
                // If no translations were found, try to use an alternative locale that matches the requested one
                localLanguage = languagesHelper.toSupportedLocale(currentLanguage)
                // The fallback is fetched only when it differs, so the same file is never
                // requested twice.
                if (localLanguage != currentLanguage) {
                    // If we have a fallback language, log an error and try to download its translations
                    Log.e("Unable to download the purpose translations for `$currentLanguage`, using `$localLanguage` as fallback")
                    translationsJson = remoteFilesHelper.readRemoteFile(buildTranslationsRequest(localLanguage))
                }
            }

            if (translationsJson == null) {
                Log.e("Unable to download the purpose translations for `$localLanguage`, using `english` as fallback")
                // Missing files in both the requested and fallback locales end in the built-in
                // configuration texts.
                return loadDefaultTranslations()
            }

            // We have translations, set them.
            translations = gson.fromJson(translationsJson, PurposesTranslations::class.java)
        } catch (ex: Exception) {
            Log.e("Unable to load the purpose translations for `$localLanguage`, using `english` as fallback", ex)
            // Any error, including malformed JSON, also falls back to the built-in configuration
            // texts.
            loadDefaultTranslations()
        }
    }

    companion object
}
