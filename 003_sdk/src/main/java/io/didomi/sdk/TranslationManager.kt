/*
 * Tracks the SDK's current language and resolves user-facing texts for it. At construction, init
 * picks a starting language, then fills the text maps and macros that every lookup reads; this
 * must happen before any lookup, since those fields are lateinit. setLanguage validates and
 * resolves a requested code, then applies it and rebuilds the texts. Lookups try custom content
 * for the selected language, then the default language. Each language step tries an exact code,
 * then its base or regional forms. A resource lookup by key is the last fallback, and macro
 * substitution and case transformation are applied to the result.
 */
package io.didomi.sdk

import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class TranslationManager @Inject constructor(
    private val configurationRepository: SdkConfigLoader,
    private val resourcesHelper: ResourcesHelper,
    initializeParameters: DidomiInitializeParameters
) {
    /**
     * Read lazily from the app configuration on first access, not at construction.
     */
    val defaultLanguage: String by lazy {
        configurationRepository.appConfig.languages.defaultLanguage
    }

    /**
     * Maps a base language to the region added to it. For example, with "fr" mapped to "FR",
     * toRegionalCode("fr") gives "fr-FR".
     */
    private val regionCodes: Map<String, String> =
        configurationRepository.sdkConfig.languages.regionCodes

    private val variantsByLanguage: Map<String, Set<String>> =
        configurationRepository.sdkConfig.languages.variantsByLanguage

    private val languageMappings: Map<String, String> =
        configurationRepository.sdkConfig.languages.languageMappings

    /**
     * Converts the app's enabled languages to regional codes and keeps only those with a matching
     * SDK-supported locale. For example, enabled {"fr"} becomes {"fr-FR"} when "fr" maps to "FR",
     * and it stays only if the SDK list matches it.
     */
    private val enabledLanguages: Set<String> by lazy {
        val appLanguages = configurationRepository.appConfig.languages.enabled
        val supportedLanguages = toRegionalLanguages(appLanguages)
        val sdkLanguages = configurationRepository.sdkConfig.languages.supportedLanguages

        supportedLanguages.asSequence()
            .filter { LocaleResolver.hasMatchingLocale(sdkLanguages, it) }
            .toSet()
    }

    /**
     * Starts as the device locale until init applies a language. replaceMacros uses it for case
     * transformation.
     */
    var locale: Locale = Locale.getDefault()
        protected set

    /**
     * Recomputed on every read from the current locale and the language variants, so it follows
     * each applyLanguage call.
     */
    val localeCode: String
        get() = toSupportedLanguageTag(locale, variantsByLanguage)

    /**
     * All four maps are assigned by updateTexts, which init calls before any public method can
     * run.
     */
    private lateinit var consolidatedTexts: Map<String, Map<String, String>>
    private lateinit var distributedTexts: Map<String, Map<String, String>>
    private lateinit var textsConfiguration: Map<String, Map<String, String>>
    private lateinit var macros: Map<String, String>

    /**
     * Set only by applyLanguage. It is the first language tried when looking up custom content.
     */
    lateinit var selectedLanguageCode: String

    fun setLanguage(languageCode: String): LanguageSetResult {
        // The format is checked before resolution, so malformed codes return InvalidCode rather
        // than NotEnabled.
        if (!languageCode.matchesRegexF()) {
            Log.e("Error, language '$languageCode' doesn't fit the requested format")
            return LanguageSetResult.InvalidCode
        }

        // A null resolution becomes "", which fails the format check below and yields NotEnabled.
        val resolvedLanguage = LocaleResolver.resolveSupportedLanguage(
            enabledLanguages = enabledLanguages,
            regionCodes = configurationRepository.sdkConfig.languages.regionCodes,
            variantsByLanguage = variantsByLanguage,
            languageMappings = configurationRepository.sdkConfig.languages.languageMappings,
            userLocale = LocaleResolver.parseLocale(languageCode)
        ).orEmpty()

        if (!resolvedLanguage.matchesRegexF()) {
            Log.e("Error, language '$languageCode' is not supported or not enabled.")
            return LanguageSetResult.NotEnabled
        }
        // If applying or rebuilding throws, resetLanguage restores the initial language and texts,
        // so the state never mixes two languages.
        try {
            applyLanguage(resolvedLanguage)
            updateTexts()
            return LanguageSetResult.Success
        } catch (ex: Exception) {
            Log.e("Error, language '$resolvedLanguage' is not supported.")
            resetLanguage()
            return LanguageSetResult.NotEnabled
        }
    }

    /**
     * Also rebuilds the macros, which discards the vendor counts set by updateVendorMacros.
     */
    fun resetLanguage() {
        selectInitialLanguage()
        updateTexts()
    }

    fun updateVendorMacros(allVendors: Int, iabVendors: Int, nonIABVendors: Int) {
        // Replaces the whole map, so entries with the same keys are overwritten. The next
        // updateTexts call drops these counts again.
        macros = macros.toMutableMap().apply {
            this["{numberOfPartners}"] = allVendors.toString()
            this["{numberOfIABPartners}"] = iabVendors.toString()
            this["{numberOfNonIABPartners}"] = nonIABVendors.toString()
        }
    }

    fun toRegionalLanguages(languages: Set<String>): Set<String> {
        return languages.map { toRegionalCode(it) }.toSet()
    }

    /**
     * A missing or empty region returns the input unchanged, so "de" stays "de" when no region is
     * configured for it.
     */
    fun toRegionalCode(language: String): String {
        val code = regionCodes[language]
        return if (!code.isNullOrEmpty()) "$language-$code" else language
    }

    /**
     * Tries to get custom content for the [selectedLanguageCode]
     * and uses the [defaultLanguage] as a fallback if no content was found for this language
     */
    private fun getCustomContent(customContent: Map<String, String>?): String? {
        // Each call runs the exact, base and regional fallbacks for one language before moving to
        // the next.
        return getCustomContentForLanguage(customContent, selectedLanguageCode)
            ?: getCustomContentForLanguage(customContent, defaultLanguage)
    }

    /**
     * Tries to get custom content for the [selectedLanguageCode] and uses
     * the [defaultLanguage] as a fallback if no content was found for this language.
     * This method then replaces macros then performs case transformation on the translation.
     */
    fun getCustomTranslation(
        customContent: Map<String, String>?,
        transform: HtmlTextUtils.TextCase = HtmlTextUtils.TextCase.NONE,
    ): String {
        // Returns "" when neither language has content. The key is not used as a fallback here.
        val customTranslation = getCustomContent(customContent) ?: return ""
        return replaceMacros(customTranslation, macros, transform)
    }

    fun getCustomTranslationWithDefault(
        customContent: Map<String, String>?,
        key: String,
        transform: HtmlTextUtils.TextCase = HtmlTextUtils.TextCase.NONE,
    ): String {
        // Unlike getCustomTranslation, a miss falls back to the resource translation for key
        // instead of returning "".
        val customTranslation = getCustomContent(customContent)
        if (customTranslation != null) {
            return replaceMacros(customTranslation, macros, transform)
        }

        return getTranslation(key, transform)
    }

    fun getCustomOrTranslatedText(customContent: Map<String, String>?, key: String): String {
        // Custom content is returned raw, without macros or case change. Only the getTranslation
        // fallback applies the class macros.
        return getCustomContent(customContent) ?: getTranslation(key)
    }

    /**
     * Only the base language of the input is kept, and its configured region is appended. A null
     * region returns the base language alone.
     */
    fun toSupportedLocale(locale: String): String {
        val isoLanguage = LocaleResolver.extractLanguage(locale)
        val isoRegion = regionCodes[isoLanguage]

        return if (isoRegion != null) {
            "$isoLanguage-$isoRegion"
        } else {
            isoLanguage
        }
    }

    /**
     * Returns a map of all translations associated to [key].
     * The map has language as a key and the string translation as value.
     */
    fun getConsolidatedText(key: String): Map<String, String>? {
        // Entries from the app config texts override distributed texts with the same key, because
        // they are put in second.
        return consolidatedTexts[key]
    }

    /**
     * Get the translation for [key] in the [localeCode] language, then in the [defaultLanguage].
     * If no translation is available, the [key] itself will be returned.
     */
    fun getTranslatedText(
        key: String,
        transform: HtmlTextUtils.TextCase = HtmlTextUtils.TextCase.NONE,
        additionalMacros: Map<String, String>? = null
    ): String {
        // Because getTranslation returns the key itself when no resource exists, a localeCode
        // result that is blank or equal to the key falls through to the defaultLanguage step.
        return getTranslationWithMacros(key, transform, additionalMacros)
            ?: getTranslation(key, transform, additionalMacros, localeCode).takeUnless {
                it.isBlank() || it == key
            }
            ?: getTranslation(key, transform, additionalMacros, defaultLanguage).takeUnless {
                it.isBlank()
            }
            ?: key
    }

    fun getTranslation(
        key: String?,
        transform: HtmlTextUtils.TextCase = HtmlTextUtils.TextCase.NONE,
        additionalMacros: Map<String, String>? = null,
        language: String = localeCode
    ): String {
        // A null or blank key gives "". A key with no resource gives the key itself. A found
        // resource gets the class macros plus additionalMacros, with additional values winning on
        // the same key.
        return key
            ?.takeIf { it.isNotBlank() }
            ?.let { nonBlankKey ->
                resourcesHelper.getTranslation(nonBlankKey, language)?.let {
                    replaceMacros(it, buildMacrosWith(additionalMacros), transform)
                } ?: nonBlankKey
            } ?: ""
    }

    private fun getTranslationWithMacros(
        key: String,
        transform: HtmlTextUtils.TextCase,
        additionalMacros: Map<String, String>?,
    ): String? {
        // Consolidated config texts come first, and a blank result returns null so the caller
        // moves on. getCustomTranslation already applies the class macros, so this second pass
        // only adds additionalMacros and repeats the transform.
        return getConsolidatedText(key)
            ?.let { getCustomTranslation(it, transform).takeUnless { it.isBlank() } }
            ?.let { replaceMacros(it, additionalMacros ?: mapOf(), transform) }
    }

    private fun getCustomContentForLanguage(customContent: Map<String, String>?, languageCode: String): String? {
        // Try exact match first (e.g., "fr-FR")
        return customContent?.get(languageCode)
        // Try base language (e.g., "fr" for "fr-FR")
            ?: getBaseLanguageContent(customContent, languageCode)
        // Try the supported region of the base language, then the base language (e.g., "fr-FR" or "fr" for "fr-CA")
            ?: getRegionalFallbackContent(customContent, languageCode)
    }

    private fun getBaseLanguageContent(customContent: Map<String, String>?, languageCode: String): String? {
        // This only applies when the code equals its base plus the configured region. For example,
        // "fr-FR" looks up "fr", while "fr-CA" returns null here and is handled by the regional
        // fallback.
        return if (isRegionalLanguage(languageCode)) {
            val baseLanguage = LocaleResolver.extractLanguage(languageCode)
            customContent?.get(baseLanguage)
        } else {
            null
        }
    }

    private fun getRegionalFallbackContent(customContent: Map<String, String>?, languageCode: String): String? {
        val baseLanguage = LocaleResolver.extractLanguage(languageCode)
        // Any code that differs from its base tries the configured base-region code, then the
        // base. For example, "fr-CA" tries "fr-FR" and then "fr".
        return if (baseLanguage != languageCode) {
            val supportedRegion = regionCodes[baseLanguage]
            supportedRegion?.let { customContent?.get("$baseLanguage-$it") }
                ?: customContent?.get(baseLanguage)
        } else {
            null
        }
    }

    private fun isRegionalLanguage(baseLanguageCode: String): Boolean {
        val isoLanguage = LocaleResolver.extractLanguage(baseLanguageCode)
        // With no configured region, the template yields a suffix of "null", so the comparison is
        // false.
        return baseLanguageCode == "$isoLanguage-${regionCodes[isoLanguage]}"
    }

    private fun replaceMacros(
        contentBeforeMacros: String,
        macros: Map<String, String>,
        transform: HtmlTextUtils.TextCase,
    ): String {
        // Blank content short-circuits to "" before any substitution or transformation.
        if (contentBeforeMacros.isBlank()) return ""

        var result = contentBeforeMacros
        // "%key" is replaced before the bare key, so the percent sign is consumed along with the
        // placeholder. Macros with blank values are skipped, which leaves their placeholders in
        // the text.
        macros.forEach { macro ->
            if (macro.value.isNotBlank()) {
                result = result.replace("%" + macro.key, macro.value)
                    .replace(macro.key, macro.value)
            }
        }
        // The case change uses the current locale, so it follows the applied language.
        return result.transformCase(transform, locale)
    }

    private fun buildDistributedTexts(): Map<String, Map<String, String>> {
        return mutableMapOf<String, Map<String, String>>().apply {
            // Missing preference texts become empty maps, so these keys always exist in the
            // consolidated map.
            val preferencesTexts = configurationRepository.appConfig.preferences.content

            putAll(
                mapOf(
                    "preferences.content.agreeToAll" to (preferencesTexts.agreeToAll ?: mapOf()),
                    "preferences.content.disagreeToAll" to (preferencesTexts.disagreeToAll ?: mapOf()),
                    "preferences.content.save" to (preferencesTexts.save ?: mapOf()),
                    "preferences.content.text" to (preferencesTexts.text ?: mapOf()),
                    "preferences.content.title" to (preferencesTexts.title ?: mapOf()),
                    "preferences.content.textVendors" to (preferencesTexts.textVendors ?: mapOf()),
                    "preferences.content.subTextVendors" to (preferencesTexts.subTextVendors ?: mapOf())
                )
            )

            // Notice texts are stored as they come from the configuration, without the empty-map
            // defaulting applied to preferences.
            val noticeTexts = configurationRepository.appConfig.notice.content

            putAll(
                mapOf(
                    "notice.content.notice" to noticeTexts.notice,
                    "notice.content.dismiss" to noticeTexts.dismiss,
                    "notice.content.deny" to noticeTexts.deny,
                    "notice.content.learnMore" to noticeTexts.learnMore,
                    "notice.content.privacyPolicy" to noticeTexts.privacyPolicy
                )
            )
        }
    }

    private fun buildMacros(): Map<String, String> {
        val appConfig = configurationRepository.appConfig.app

        return mapOf(
            "{privacyPolicyURL}" to appConfig.privacyPolicyURL,
            "{websiteName}" to appConfig.name,
            "\"{website_name}\"" to appConfig.name
        )
    }

    private fun buildMacrosWith(additionalMacros: Map<String, String>?): Map<String, String> {
        val combinedMacros = macros.toMutableMap()

        // A null or empty argument yields a plain copy of the class macros.
        if (!additionalMacros.isNullOrEmpty()) {
            combinedMacros.putAll(additionalMacros)
        }

        return combinedMacros
    }

    /**
     * This runs after all property initializers above, so the region and variant maps are already
     * set. The setLanguage result is ignored: a rejected code leaves the initial language in
     * place.
     */
    init {
        selectInitialLanguage()
        updateTexts()

        initializeParameters.languageCode?.let { setLanguage(it) }
    }

    private fun updateTexts() {
        distributedTexts = buildDistributedTexts()
        textsConfiguration = configurationRepository.appConfig.texts
        // The distributed texts are put first, so the configured texts override them on shared
        // keys.
        consolidatedTexts = mutableMapOf<String, Map<String, String>>().apply {
            putAll(distributedTexts)
            putAll(textsConfiguration)
        }
        // Rebuilding the macros drops any vendor counts set earlier.
        macros = buildMacros()
    }

    private fun selectInitialLanguage() {
        // Priority order: the resolved device locale, then the app default language if enabled,
        // then the first enabled language, then the SDK default.
        val isOnDefaultLanguage =
            LocaleResolver.hasMatchingLocale(enabledLanguages, defaultLanguage)

        val resolvedDeviceLanguage =
            LocaleResolver.resolveSupportedLanguage(
                enabledLanguages = enabledLanguages,
                regionCodes = regionCodes,
                variantsByLanguage = variantsByLanguage,
                languageMappings = languageMappings,
                userLocale = Locale.getDefault()
            ).orEmpty()

        if (resolvedDeviceLanguage.matchesRegexF()) {
            applyLanguage(resolvedDeviceLanguage)
        } else if (isOnDefaultLanguage) {
            applyLanguage(defaultLanguage)
        } else if (enabledLanguages.isNotEmpty()) {
            // toSet preserves the iteration order of the app's enabled set, so first() follows the
            // configured order.
            applyLanguage(enabledLanguages.first())
        } else {
            applyLanguage(configurationRepository.sdkConfig.languages.defaultLanguage)
        }
    }

    private fun applyLanguage(languageCode: String) {
        // The locale and the selected code are always updated together, so localeCode and the
        // custom-content lookups agree.
        locale = LocaleResolver.parseLocale(languageCode)
        selectedLanguageCode = languageCode
    }
}
