/*
 * Supplies display-ready text for the selected consent item and the screen's toolbar. The title
 * comes from the configuration, and the labels come from the translation manager.
 */
package io.didomi.sdk

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal open class DataProcessingViewModel @Inject internal constructor(
    private val configurationRepository: SdkConfig,
    private val eventsRepository: EventDispatcher,
    val logoProvider: LogoProvider,
    protected val languagesHelper: TranslationManager,
) : ViewModel() {
    /**
     * Must be assigned before any getter below reads it; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedItem: ConsentItem

    val purposeTitle get() = ConfigurationNameResolver.resolveName(configurationRepository, languagesHelper)
    val description2
        get() = selectedItem.description
    val descriptionLegal2
        get() = HtmlTextUtils.textToSpanned(selectedItem.descriptionLegal).toString()
    val illustrations2
        get() = selectedItem.illustrations?.map { it.trim().toString() } ?: emptyList()
    open val illustrationExplanation: String
        get() = languagesHelper.getTranslationForLanguage("purpose_illustration_explanation")
    val name2
        get() = selectedItem.name.trim().toString()

    /**
     * Pairs the translated close label with the back-to-purposes label for the toolbar.
     */
    fun createToolbarModel(): AccessibilityInfo {
        return AccessibilityInfo(languagesHelper.getTranslationForLanguage("close"),
            languagesHelper.getTranslationForLanguage("go_back_to_purposes_list"))
    }
}
