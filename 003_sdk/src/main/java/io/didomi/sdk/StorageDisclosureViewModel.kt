/*
 * Supplies the texts and entries for the storage disclosure screen, taking translations from
 * languagesHelper and settings from configurationRepository. The TCF and GPP flags are read once
 * and cached. Titles, buttons, the max-duration text and the key list are rebuilt on every access.
 * It also exposes logoProvider, so views can reach the logo loader through this model.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.Pair
import kotlin.collections.mapOf

@Singleton
internal open class StorageDisclosureViewModel @Inject constructor(
    private val configurationRepository: SdkConfigLoader,
    private var languagesHelper: TranslationManager,
    val logoProvider: LogoProvider
) : ViewModel() {
    /**
     * The lazy delegates fix both flags at first use, so later configuration changes do not affect
     * them.
     */
    private val tcfEnabledFlag by lazy {
        configurationRepository.isTcfEnabled()
    }

    private val gppEnabledFlag by lazy {
        configurationRepository.isGppEnabled()
    }

    private val isTcfEnabled: Boolean get() = tcfEnabledFlag
    private val isGppEnabled: Boolean get() = gppEnabledFlag

    private val storageMaxDuration: String
        get() {
            // Formats the configured cookie max age and substitutes it for the {duration} macro in
            // the sdk_storage_max_duration translation.
            val durationParam = DateHelper.formatCount(
                languagesHelper,
                configurationRepository.appConfig.app.getCookieMaxAge()
            )
            return languagesHelper.getTranslation(
                "sdk_storage_max_duration", macros = mapOf("{duration}" to durationParam)
            )
        }

    /**
     * Each read calls getTranslation again, so the text follows the current state of
     * languagesHelper.
     */
    val disclosureTitle
        get() = languagesHelper.getTranslation("sdk_storage_disclosure_title")

    val disclosureDescription
        get() = languagesHelper.getTranslation("sdk_storage_disclosure_description")

    val dialogButtons: AccessibilityInfo
        get() = AccessibilityInfo(
            label = languagesHelper.getTranslation("close"),
            accessibilityAction = languagesHelper.getTranslation("go_back_to_purposes_list")
        )

    /**
     * Built anew on each access, and every key shares the same max duration. With TCF and DCS on
     * and GPP off, the list has three entries: TC string, token key, DCS key.
     */
    val storageKeys: List<Pair<String, String>>
        get() {
            val keys = mutableListOf<Pair<String, String>>()
            // The duration text is computed once here and shared by all entries.
            storageMaxDuration.also {
                if (isTcfEnabled) {
                    keys.add("IABTCF_TCString" to it)
                }
                // The token key is always added, and the other three depend on flags. The list
                // therefore has between one and four entries, in the order TCF, token, DCS, GPP.
                keys.add(configurationRepository.regulation.tokenKey to it)
                // A missing dcsSettings counts as disabled.
                if (configurationRepository.appConfig.configurationSettings.dcsSettings?.isEnabled == true) {
                    keys.add(configurationRepository.regulation.dcsKey to it)
                }
                if (isGppEnabled) {
                    keys.add("IABGPP_HDR_GppString" to it)
                }
            }

            return keys
        }
}
