/*
 * Resolves user-facing texts and translations in the SDK's selected language from the app
 * configuration and from string resources. Construction picks a locale, then builds the
 * consolidated text map and the default macros. updateSelectedLanguage and resetLanguage repeat
 * that rebuild, so the lateinit maps are assigned before any getter reads them. Every lookup goes
 * through replaceMacros, which substitutes placeholders and applies a StringTransformation with
 * the selected locale. getTranslatedText falls back from configured texts to string resources, and
 * finally to the key itself.
 */
package io.didomi.sdk.resources

import io.didomi.sdk.Log
import io.didomi.sdk.common.extension.transform
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.resources.extension.toLocaleCode
import io.didomi.sdk.testing.OpenForTesting
import io.didomi.sdk.utils.TextHelper
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@OpenForTesting
@Singleton
class LanguagesHelper @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val resourcesHelper: ResourcesHelper
) {

    /**
     * A map where the key is the path of the item in the configuration, and the value is a map containing the
     * translations by language.
     */
    private lateinit var distributedTexts: Map<String, Map<String, String>>
    /**
     * A map that contains the texts defined in the app configuration.
     */
    private lateinit var textsConfiguration: Map<String, Map<String, String>>
    /**
     * A map that contains all the textual information (distributed texts merged with the texts configuration).
     */
    private lateinit var consolidatedTexts: Map<String, Map<String, String>>
    private lateinit var macros: Map<String, String>
    /**
     * Resolved once on first access: the app configuration wins over the SDK configuration, then
     * "en". Later configuration changes are not picked up.
     */
    private val defaultLanguage: String by lazy {
        return@lazy configurationRepository.appConfiguration?.languages?.defaultLanguage
            ?: configurationRepository.sdkConfiguration?.languages?.defaultLanguage
            ?: "en"
    }
    /**
     * Keeps the app-enabled languages that LocaleHelper.any matches against the SDK's available
     * list, in app order. It is cached once, like defaultLanguage.
     */
    private val enabledLanguages: Set<String> by lazy {
        val appAvailableLanguages = configurationRepository.appConfiguration?.languages?.enabled.orEmpty()
        val sdkAvailableLanguages = configurationRepository.sdkConfiguration?.languages?.available.orEmpty()

        return@lazy appAvailableLanguages.filter { LocaleHelper.any(sdkAvailableLanguages, it) }.toSet()
    }
    /**
     * This placeholder is replaced in init by selectDefaultLocale.
     */
    var selectedLocale: Locale = Locale.getDefault()
        protected set
    val selectedLanguage: String get() = selectedLocale.toLocaleCode()

    /**
     * Both calls must run here, because the lateinit maps read by every lookup are only assigned
     * in updateTexts.
     */
    init {
        selectDefaultLocale()
        updateTexts()
    }

    @JvmOverloads
    fun getCustomTranslation(customContent: Map<String, String?>?, transform: StringTransformation = StringTransformation.NONE): String {
        // Applies no macros and has no fallback, so a missing or null entry for the selected
        // language gives "".
        return customContent?.get(selectedLanguage)?.transform(transform, selectedLocale).orEmpty()
    }

    @JvmOverloads
    fun getCustomTranslationWithDefault(customContent: Map<String, String?>?, key: String, transform: StringTransformation = StringTransformation.NONE): String {
        // Falls back to the string resource only when the entry is missing or null. A blank entry
        // yields "" and is returned as is, and only the default macros apply.
        return replaceMacros(customContent?.get(selectedLanguage), macros, transform)
            ?: getTranslation(key, transform, language = selectedLanguage)
    }

    fun getText(key: String): Map<String, String>? {
        return consolidatedTexts[key]
    }

    @JvmOverloads
    fun getTranslatedText(key: String, transform: StringTransformation = StringTransformation.NONE, additionalMacros: Map<String, String>? = null): String {
        // Fallback order: configured text in the selected language, then configured text in the
        // default language, then the resource in the selected language, then the resource in the
        // default language, then the key. Because getTranslation returns the key when no resource
        // exists, the default-language resource is reached only when the selected-language
        // resource exists but is blank.
        val configValue = replaceMacros(getText(key)?.get(selectedLanguage), createMacros(additionalMacros), transform)
        if (configValue.isNullOrBlank()) {
            val defaultConfigVal = replaceMacros(getText(key)?.get(defaultLanguage), createMacros(additionalMacros), transform)
            if (defaultConfigVal.isNullOrBlank()) {
                val configTranslation = getTranslation(key, transform = transform, additionalMacros = additionalMacros, language = selectedLanguage)
                if (configTranslation.isNotBlank()) {
                    return configTranslation
                } else {
                    val defaultLanguageTranslation = getTranslation(key, transform = transform, additionalMacros = additionalMacros, language = defaultLanguage)
                    if (defaultLanguageTranslation.isNotBlank()) {
                        return defaultLanguageTranslation
                    } else {
                        return key
                    }
                }
            } else {
                return defaultConfigVal
            }
        } else {
            return configValue
        }
    }

    @JvmOverloads
    fun getTranslation(key: String?, transform: StringTransformation = StringTransformation.NONE, additionalMacros: Map<String, String>? = null, language: String = selectedLanguage): String {
        // A null or blank key yields "" rather than the key.
        if (key.isNullOrBlank()) {
            return ""
        }

        val localized = resourcesHelper.getStringResourceByName(key, language)
        // When no resource is found, the key comes back unchanged, without macros or
        // transformation.
        return localized?.let { replaceMacros(it, createMacros(additionalMacros), transform) } ?: key
    }

    /**
     * Returns false, and keeps the current locale, if the code is malformed or matches no enabled
     * language. The match also uses the SDK's default countries.
     */
    fun updateSelectedLanguage(languageCode: String): Boolean {
        if (!TextHelper.isLocaleString(languageCode)) {
            Log.e("Error, language '$languageCode' doesn't fit the requested format")
            return false
        }
        val languages = enabledLanguages
        val defaultCountries = configurationRepository.sdkConfiguration?.languages?.defaultCountries
        val language =  LocaleHelper.anyMatch(languages, defaultCountries, LocaleHelper.buildLocale(languageCode))

        // no enabled language matches the requested one
        if (!TextHelper.isLocaleString(language)) {
            Log.e("Error, language '$languageCode' is not supported or not enabled.")
            return false
        }
        try {
            selectedLocale = LocaleHelper.buildLocale(language)
            updateTexts()
            return true
        } catch (ex: Exception) {
            Log.e("Error, language '$language' is not supported.")
            // A failure while building the locale or rebuilding texts resets to the default
            // locale, so the state stays consistent.
            resetLanguage()
            return false
        }
    }

    fun resetLanguage() {
        selectDefaultLocale()
        updateTexts()
    }

    /**
     * Every call rebuilds all maps from the current configuration.
     */
    private fun updateTexts() {
        distributedTexts = buildDistributedTexts()
        textsConfiguration = configurationRepository.appConfiguration?.textsConfiguration ?: emptyMap()

        val consolidatedMap = distributedTexts.toMutableMap()
        // Entries from textsConfiguration replace distributed entries with the same key, because
        // they are added second.
        consolidatedMap.putAll(textsConfiguration)
        consolidatedTexts = consolidatedMap

        macros = createDefaultMacros()
    }

    /**
     * Maps fixed configuration paths to their per-language texts. A missing field still gets a key
     * with an empty map, so getText returns an empty map and lookups fall through to resources.
     */
    private fun buildDistributedTexts(): Map<String, Map<String, String>> {
        val texts = mutableMapOf<String, Map<String, String>>()

        configurationRepository.appConfiguration?.preferences?.content?.let {
            texts.putAll(
                mapOf(
                    "preferences.content.agreeToAll" to (it.agreeToAll ?: emptyMap()),
                    "preferences.content.disagreeToAll" to (it.disagreeToAll ?: emptyMap()),
                    "preferences.content.save" to (it.save ?: emptyMap()),
                    "preferences.content.text" to (it.text ?: emptyMap()),
                    "preferences.content.title" to (it.title ?: emptyMap()),
                    "preferences.content.textVendors" to (it.textVendors ?: emptyMap()),
                    "preferences.content.subTextVendors" to (it.subTextVendors ?: emptyMap())
                )
            )
        }

        configurationRepository.appConfiguration?.notice?.content?.let {
            texts.putAll(
                mapOf(
                    "notice.content.notice" to (it.noticeText ?: emptyMap()),
                    "notice.content.dismiss" to (it.agreeButtonLabel ?: emptyMap()),
                    "notice.content.learnMore" to (it.learnMoreButtonLabel ?: emptyMap())
                )
            )
        }
        return texts
    }

    /**
     * The third key includes literal double quotes, so a quoted placeholder is replaced together
     * with its quotes.
     */
    private fun createDefaultMacros(): Map<String, String> {
        val appObject = configurationRepository.appConfiguration?.app
        return mapOf(
            "{privacyPolicyURL}" to (appObject?.privacyPolicyURL.orEmpty()),
            "{websiteName}" to (appObject?.name.orEmpty()),
            "\"{website_name}\"" to (appObject?.name.orEmpty())
        )
    }

    /**
     * Additional macros override default macros with the same key. The result is a fresh map each
     * call.
     */
    private fun createMacros(additionalMacros: Map<String, String>?): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            putAll(macros)
            if (!additionalMacros.isNullOrEmpty()) {
                putAll(additionalMacros)
            }
        }
    }

    /**
     * A null input stays null so callers can detect it and fall back. A blank input becomes "" and
     * is not transformed.
     */
    private fun replaceMacros(source: String?, macros: Map<String, String>, transform: StringTransformation): String? {
        if (source == null) return null
        if (source.isBlank()) return ""
        var result: String = source
        macros.forEach {
            // Macros with a blank value are skipped, so their placeholder stays in the text.
            if (it.value.isNotBlank()) {
                // The "%"-prefixed form is replaced first so the percent sign disappears too. For
                // example, with name "Shop", "%{websiteName}" becomes "Shop", not "%Shop".
                result = result.replace("%${it.key}", it.value)
                    .replace(it.key, it.value)
            }
        }

        return result.transform(transform, selectedLocale)
    }

    /**
     * Priority: the device locale matched to an enabled language, then the configured default if
     * it is enabled, then the first enabled language, then the SDK default or "en".
     */
    private fun selectDefaultLocale() {
        val defaultCountries = configurationRepository.sdkConfiguration?.languages?.defaultCountries
        val isDefaultEnabled = LocaleHelper.any(enabledLanguages, defaultLanguage)
        val deviceDefaultLanguage = LocaleHelper.anyMatch(enabledLanguages, defaultCountries, Locale.getDefault())

        selectedLocale = when {
            // if device default language is enabled
            TextHelper.isLocaleString(deviceDefaultLanguage) -> LocaleHelper.buildLocale(deviceDefaultLanguage)
            isDefaultEnabled -> LocaleHelper.buildLocale(defaultLanguage)
            enabledLanguages.isNotEmpty() -> LocaleHelper.buildLocale(enabledLanguages.first())
            else -> LocaleHelper.buildLocale(configurationRepository.sdkConfiguration?.languages?.defaultLanguage ?: "en")
        }
    }

    companion object
}
