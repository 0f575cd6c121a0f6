/*
 * Backs a purpose detail screen: it exposes the selected item's texts and illustrations along with
 * translated labels for the screen. Most getters read the lateinit selectedItem, so it must be
 * assigned before description, descriptionLegal, illustrationsList or name is read, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModel

internal open class PurposeDetailViewModel(
    private val configurationRepository: ConfigurationRepository,
    private val eventsRepository: EventDispatcher,
    val logoProvider: VendorLogoLoader,
    languagesHelper: LanguagesHelper
) : ViewModel() {
    protected var languagesHelper: LanguagesHelper = languagesHelper
    lateinit var selectedItem: ConfigItem

    /**
     * The preferences flag is read from appConfig on the first isEnabled access and then cached,
     * so later config changes are not reflected.
     */
    private val enabledLazy: Lazy<Boolean> = lazy {
        configurationRepository.appConfig.preferences.isEnabled
    }

    val isEnabled: Boolean
        get() = enabledLazy.value

    val translatedTitle: String
        get() = LanguageTextResolver.resolveText(configurationRepository, languagesHelper)

    val description: String
        get() = selectedItem.description

    val descriptionLegal: String
        get() = textToSpanned(selectedItem.descriptionLegal).toString()

    val illustrationsList: List<String>
        get() = selectedItem.illustrations?.map { it.trim() } ?: emptyList()

    open val illustrationExplanation: String
        get() = languagesHelper.getTranslationForLanguage("purpose_illustration_explanation")

    val name: String
        get() = selectedItem.name.trim()

    val navigationState: Accessibility
        get() = Accessibility(
            title = languagesHelper.getTranslationForLanguage("close"),
            contentDescription = languagesHelper.getTranslationForLanguage("go_back_to_purposes_list")
        )
}
