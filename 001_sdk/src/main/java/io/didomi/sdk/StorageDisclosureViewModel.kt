/*
 * Supplies the translated title, description, button texts and storage-key list for the storage
 * disclosure screen. The DCS and GPP flags are read from configurationRepository once, on first
 * use. After that they stay cached for the life of this ViewModel.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModel

internal open class StorageDisclosureViewModel constructor(
    private val configurationRepository: ConfigurationRepository,
    private var languagesHelper: LanguagesHelper,
    val logoProvider: LogoProvider
) : ViewModel() {

    /**
     * Lazy evaluation means a configuration change after the first call to getConsentStrings is
     * not reflected here.
     */
    private val dcsEnabled by lazy { configurationRepository.hasPurposeConsents() }

    private val gppEnabled by lazy { configurationRepository.hasStoredConsent() }

    private fun isDcsEnabled(): Boolean = dcsEnabled

    private fun isGppEnabled(): Boolean = gppEnabled

    private fun getStorageMaxDurationText(): String {
        val maxCookieAge = getCookieMaxAge(configurationRepository.appConfig.android)
        val formattedDuration = TimeFormatter.formatQuantity(languagesHelper, maxCookieAge)

        val substitutions = mapOf(
            "{duration}" to formattedDuration
        )

        // The "{duration}" placeholder in the translation is replaced by the formatted maximum
        // cookie age.
        return languagesHelper.getTranslationForLanguage("sdk_storage_max_duration", substitutions = substitutions)
    }

    fun getStorageDisclosureTitle(): String {
        return languagesHelper.getTranslationForLanguage("sdk_storage_disclosure_title")
    }

    fun getStorageDisclosureDescription(): String {
        return languagesHelper.getTranslationForLanguage("sdk_storage_disclosure_description")
    }

    fun getActionButtons(): Accessibility = Accessibility(
        label = languagesHelper.getTranslationForLanguage("close"),
        description = languagesHelper.getTranslationForLanguage("go_back_to_purposes_list")
    )

    /**
     * The duration text is computed once and shared by every entry. The order is the TCF key, then
     * the regulation token key, then the optional DCS and GPP keys. With both flags false, the
     * list holds exactly two pairs.
     */
    fun getConsentStrings(): List<Pair<String, String>> {
        val consentStrings = mutableListOf<Pair<String, String>>()

        val maxDurationText = getStorageMaxDurationText()
        consentStrings.add("IABTCF_TCString" to maxDurationText)
        consentStrings.add(configurationRepository.regulation.getTokenKey() to maxDurationText)
        if (isDcsEnabled()) {
            consentStrings.add(configurationRepository.regulation.getDcsKey() to maxDurationText)
        }
        if (isGppEnabled()) {
            consentStrings.add("IABGPP_HDR_GppString" to maxDurationText)
        }
        return consentStrings
    }
}
