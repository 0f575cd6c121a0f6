/*
 * Picks the language for the consent texts when it is built. It matches the device locale against
 * the app's enabled languages and keeps the result as both a Locale and a code. It then builds a
 * table of texts, keyed by text key, whose values map language codes to strings, plus a table of
 * placeholder macros. Text lookups try that table first, then a resource string for the current
 * language tag, then one for the default language, and finally return the key itself. setLanguage
 * and resetTranslations reselect the language and reload the texts, which also rebuilds the macros
 * and drops any partner counts set earlier.
 */
package io.didomi.sdk

import java.util.Locale

/**
 * A helper to manage the selected language
 */
internal class LanguagesHelper(
    private val configurationRepository: ConfigurationRepository,
    private val resourcesHelper: LocalizedResourceProvider,
    initializeParameters: DidomiInitializeParameters
) {

    /**
     * Starts as the device locale and is replaced during init through applyLanguage; it drives
     * languageTag and the casing applied to every translated string.
     */
    var currentLocale: Locale = Locale.getDefault()
        protected set

    /**
     * Assigned by selectDefaultLanguage in init before any read, so later reads do not fail.
     */
    lateinit var selectedLanguageCode: String

    /**
     * Recomputed on every read, so it follows later setLanguage calls.
     */
    val languageTag: String
        get() = LocaleUtils.toLanguageTag(currentLocale, fallbackTexts)

    val defaultLanguageCode: String by lazy {
        configurationRepository.appConfig.languages.defaultLanguage
    }

    private val regionCodes: Map<String, String> by lazy {
        configurationRepository.masterConfig.languages.regionCodes
    }

    private val fallbackTexts: Map<String, String> by lazy {
        configurationRepository.masterConfig.languages.fallbackTexts
    }

    private val translationsMap: Map<String, String> by lazy {
        configurationRepository.masterConfig.languages.translations
    }

    /**
     * Enabled codes are expanded to their configured region form, so "pt" with regionCodes {"pt":
     * "BR"} becomes "pt-BR". Only codes the master config supports are kept, and duplicates
     * collapse in the set.
     */
    private val enabledLanguages: Set<String> by lazy {
        val supported = configurationRepository.masterConfig.languages.supportedLanguages

        formatLanguageTags(configurationRepository.appConfig.languages.enabledLanguages)
            .filter { LanguageCodeUtils.containsLocale(supported, it) }
            .toSet()
    }

    /**
     * Lookup order is the exact code, then the bare language when the code carries its configured
     * region, then the configured language-region form, then the bare language.
     */
    private fun findTranslation(
        map: Map<String, String?>?,
        language: String
    ): String? = map?.get(language)
        ?: findRegionalTranslation(map, language)
        ?: findLanguageTranslation(map, language)

    private fun findRegionalTranslation(
        map: Map<String, String?>?,
        language: String
    ): String? {
        // Only the configured region counts here. With regionCodes {"fr": "FR"}, "fr-FR" falls
        // back to map["fr"], while "fr-CA" returns null and is handled by findLanguageTranslation.
        if (!language.hasRegionSuffix()) return null
        val languageCode = LanguageCodeUtils.extractLanguage(language)

        return map?.get(languageCode)
    }

    private fun findLanguageTranslation(
        map: Map<String, String?>?,
        language: String
    ): String? {
        val languageCode = LanguageCodeUtils.extractLanguage(language)
        // Stops when extractLanguage leaves the code unchanged, so a map holding only "fr-FR" is
        // not found when the lookup language is "fr".
        if (languageCode == language) return null

        // For "fr-CA" with region FR, this tries "fr-FR" before "fr".
        val region = regionCodes[languageCode]
        if (region != null) {
            map?.get("$languageCode-$region")?.let {
                return it
            }
        }

        return map?.get(languageCode)
    }

    /**
     * A missing or empty region leaves the code unchanged, so "de" without an entry stays "de".
     */
    fun formatLanguageTag(language: String): String {
        val region = regionCodes[language]
        if (region.isNullOrEmpty()) {
            return language
        }

        return "$language-$region"
    }

    private fun String.hasRegionSuffix(): Boolean {
        val language = LanguageCodeUtils.extractLanguage(this)
        return this == "$language-${regionCodes[language]}"
    }

    fun formatLanguageTags(languages: Set<String>): Set<String> =
        languages.map { formatLanguageTag(it) }.toSet()

    private lateinit var macros: Map<String, String?>
    private lateinit var distributedTexts: Map<String, Any?>
    private lateinit var textsConfiguration: Map<String, Any?>
    private lateinit var consolidatedTexts: Map<String, Any?>

    /**
     * Runs after the declarations above. It selects the device-based language and loads texts
     * first, so a rejected parameter code still leaves a usable selection; the ResultCode of
     * setLanguage is ignored here.
     */
    init {
        selectDefaultLanguage()
        loadTexts()

        // Override the language by the one provided in parameters (if any)
        initializeParameters.languageCode?.also { setLanguage(it) }
    }

    /**
     * Reduces any tag to its bare language before adding the configured region, so "fr-CA" becomes
     * "fr-FR" when fr maps to FR. An unmapped language stays bare.
     */
    fun getLocalizedLanguageCode(locale: String): String {
        val language = LanguageCodeUtils.extractLanguage(locale)
        val region = regionCodes[language] ?: return language

        return "$language-$region"
    }

    /**
     * Returns null for a key absent from both the built defaults and the app config texts.
     */
    fun getTextsByKey(key: String): Map<String, String?>? {

        return consolidatedTexts[key] as Map<String, String?>?
    }

    private fun Map<String, String?>?.findTranslationInMap(): String? {
        // The selected language is tried first, and the app's default language second.
        return findTranslation(this, selectedLanguageCode) ?: findTranslation(this, defaultLanguageCode)
    }

    /**
     * A map with no usable entry gives "", not null.
     */
    fun getCustomTranslation(map: Map<String, String?>?, transform: TextCaseMode = TextCaseMode.NONE): String =
        (map.findTranslationInMap()?.replaceMacros(macros, transform)).orEmpty()

    fun getCustomTranslationWithDefault(
        map: Map<String, String?>?,
        key: String,
        transform: TextCaseMode = TextCaseMode.NONE
    ): String {
        // When the map has nothing, the resource string for key in the current language tag is
        // used.
        return map.findTranslationInMap()?.replaceMacros(macros, transform)
            ?: getTranslation(key, transform)
    }

    /**
     * Example: if the consolidated texts lack the key and the current tag has no resource, the
     * default language's resource is used. If that is also blank, the key itself is returned.
     */
    fun getTranslatedText(key: String, transform: TextCaseMode = TextCaseMode.NONE, customMacros: Map<String, String>? = null): String {
        // Try to get our text from the consolidated texts first
        getTextOrNull(key, transform, customMacros)?.let { return it }

        // Try to get it from the currently selected language + region
        var value: String = getTranslation(key, transform, customMacros, languageTag)
        // Only a blank result moves on to the default language.
        value = value.ifBlank { null } ?: getTranslation(
            key,
            transform,
            customMacros,
            defaultLanguageCode
        )
        return value.ifBlank { null } ?: key
    }


    /**
     * Unlike getCustomTranslationWithDefault, text found in the map gets no macro replacement or
     * casing.
     */
    fun getTranslationWithDefault(map: Map<String, String?>?, key: String): String {
        return map.findTranslationInMap() ?: getTranslation(key)
    }

    fun getTranslation(
        key: String?,
        transform: TextCaseMode = TextCaseMode.NONE,
        customMacros: Map<String, String>? = null,
        language: String = languageTag
    ): String {
        // A null or blank key yields "" instead of being echoed back.
        if (key.isNullOrBlank()) return ""

        // Custom macros override base macros of the same name. A missing resource returns the key
        // unchanged, without macros or casing.
        val value = resourcesHelper.getString(key, language)
            ?.replaceMacros(mergeWith(customMacros), transform)
            ?: key

        return value
    }

    private fun getTextOrNull(key: String, case: TextCaseMode, customMacros: Map<String, String>?): String? {
        // Base macros and casing come from getCustomTranslation; custom macros are applied in a
        // second pass. A blank text returns null, so getTranslatedText falls through to the
        // resources.
        return getTextsByKey(key)?.let { getCustomTranslation(it, case).ifBlank { null } ?: return null }
            ?.replaceMacros(customMacros.orEmpty(), case)
    }

    /**
     * Returns InvalidCode for a badly formed code, NotEnabled when no enabled language matches it
     * or loading fails, and Success otherwise.
     */
    fun setLanguage(languageCode: String): ResultCode {
        if (!languageCode.isValidTagName()) {
            Log.e("Error, language '$languageCode' doesn't fit the requested format")
            return ResultCode.InvalidCode
        }

        val bestAvailableLanguage = LanguageCodeUtils.findBestLocale(
            enabledLanguages,
            configurationRepository.masterConfig.languages.regionCodes,
            fallbackTexts,
            configurationRepository.masterConfig.languages.translations,
            LanguageCodeUtils.parseLocale(languageCode)
        ).orEmpty()

        if (!bestAvailableLanguage.isValidTagName()) {
            Log.e("Error, language '$languageCode' is not supported or not enabled.")
            return ResultCode.NotEnabled
        }

        // If applying the language or loading texts throws, the default language and its texts are
        // restored before NotEnabled is returned.
        return try {
            applyLanguage(bestAvailableLanguage)

            loadTexts()
            ResultCode.Success
        } catch (e: Exception) {
            Log.e("Error, language '$bestAvailableLanguage' is not supported.")
            resetTranslations()
            ResultCode.NotEnabled
        }
    }

    fun resetTranslations() {
        // Select default language
        selectDefaultLanguage()

        // Load texts for that language
        loadTexts()
    }

    fun setPartnerCounts(numberOfPartners: Int, numberOfIABPartners: Int, numberOfNonIABPartners: Int) {
        // The counts persist only until the next loadTexts, which rebuilds macros from the app
        // config.
        val newMacros = macros.toMutableMap()

        newMacros["{numberOfPartners}"] = numberOfPartners.toString()
        newMacros["{numberOfIABPartners}"] = numberOfIABPartners.toString()
        newMacros["{numberOfNonIABPartners}"] = numberOfNonIABPartners.toString()
        macros = newMacros
    }

    /**
     * Blank input returns "" with no casing. Each key is first replaced in its "%"-prefixed form,
     * so "%{websiteName}" loses its percent sign too. Null or blank macro values are skipped,
     * leaving their placeholders in the text.
     */
    private fun String.replaceMacros(customMacros: Map<String, String?>, case: TextCaseMode): String? {
        if (isBlank()) {
            return ""
        }

        var resultValue = this
        customMacros.forEach { (key, value) ->
            if (value.isNullOrBlank()) return@forEach
            resultValue = resultValue
                .replace("%$key", value)
                .replace(key, value)
        }
        return resultValue.applyCase(case, currentLocale)
    }

    /**
     * The quoted key makes a quoted placeholder get replaced together with its surrounding quotes.
     */
    private fun buildMacros(): Map<String, String?> {
        val appConfig = configurationRepository.appConfig.app
        return mapOf(
            "{privacyPolicyURL}" to appConfig.privacyPolicyURL,
            "{websiteName}" to appConfig.name,
            "\"{website_name}\"" to appConfig.name,
        )
    }

    /**
     * Always returns a fresh copy, so callers never change macros. On a duplicate key, the other
     * map's value wins.
     */
    private fun mergeWith(otherMapOrNull: Map<String, String>?): MutableMap<String, String?> {
        val resultMap = macros.toMutableMap()
        if (otherMapOrNull.isNullOrEmpty()) {
            return resultMap
        }

        resultMap.putAll(otherMapOrNull)
        return resultMap
    }

    /**
     * The fallback order is the best match for the device locale, then the app default if it is
     * enabled, then the first enabled language in set order, then the master config default.
     */
    private fun selectDefaultLanguage() {
        val hasPreferredLanguage = LanguageCodeUtils.containsLocale(enabledLanguages, defaultLanguageCode)
        var mostAppropriateLanguage = LanguageCodeUtils.findBestLocale(
            enabledLanguages,
            regionCodes,
            fallbackTexts,
            translationsMap,
            Locale.getDefault()
        ).orEmpty()

        if (!mostAppropriateLanguage.isValidTagName()) {
            if (hasPreferredLanguage) {
                mostAppropriateLanguage = defaultLanguageCode
            } else {
                if (enabledLanguages.isNotEmpty()) {
                    mostAppropriateLanguage = enabledLanguages.first()
                } else {
                    mostAppropriateLanguage = configurationRepository.masterConfig.languages.defaultLanguage
                }
            }
        }

        applyLanguage(mostAppropriateLanguage)
    }

    /**
     * The locale and the code are set together so that casing and lookups agree.
     */
    private fun applyLanguage(newLanguage: String) {
        currentLocale = LanguageCodeUtils.parseLocale(newLanguage)
        selectedLanguageCode = newLanguage
    }

    private fun loadTexts() {
        // Build default texts from the preferences and notice configuration
        distributedTexts = buildDefaultTexts()

        // Load texts from the app configuration
        textsConfiguration = configurationRepository.appConfig.texts

        // Merge both (texts from the configuration have priority)
        consolidatedTexts = distributedTexts.toMutableMap().apply {
            // On a key present in both maps, the app config entry replaces the built default.
            putAll(textsConfiguration)
        }

        // Fetch and prepare a list of macros
        macros = buildMacros()
    }

    /**
     * Preference texts turn null into empty values, while notice texts are stored as they are and
     * may be null.
     */
    private fun buildDefaultTexts(): Map<String, Any?> {
        val defaultTexts = mutableMapOf<String, Any?>()

        val preferencesConfig = configurationRepository.appConfig.preferences.content
        defaultTexts += mapOf(
            "preferences.content.agreeToAll" to preferencesConfig.agreeToAll.orEmpty(),
            "preferences.content.disagreeToAll" to preferencesConfig.disagreeToAll.orEmpty(),
            "preferences.content.save" to preferencesConfig.save.orEmpty(),
            "preferences.content.text" to preferencesConfig.text.orEmpty(),
            "preferences.content.title" to preferencesConfig.title.orEmpty(),
            "preferences.content.textVendors" to preferencesConfig.textVendors.orEmpty(),
            "preferences.content.subTextVendors" to preferencesConfig.subTextVendors.orEmpty()
        )

        val noticeConfig = configurationRepository.appConfig.notice.content
        defaultTexts += mapOf(
            "notice.content.notice" to noticeConfig.notice,
            "notice.content.dismiss" to noticeConfig.dismiss,
            "notice.content.deny" to noticeConfig.deny,
            "notice.content.learnMore" to noticeConfig.learnMore,
            "notice.content.privacyPolicy" to noticeConfig.privacyPolicy
        )
        return defaultTexts
    }
}
