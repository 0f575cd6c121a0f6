/*
 * Holds the data processing chosen for a details view and turns its translation keys into display
 * texts through the languages helper. Each text is recomputed on every read, so it follows the
 * current language. Callers that get this instance from the injector share one selection.
 */
package io.didomi.sdk.purpose

import androidx.lifecycle.ViewModel
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.models.DataProcessing
import io.didomi.sdk.models.extension.getTranslationKeyForDescription
import io.didomi.sdk.models.extension.getTranslationKeyForDescriptionLegal
import io.didomi.sdk.models.extension.getTranslationKeyForName
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.utils.PreferencesTitleUtil
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A [ViewModel] holding the selected data processing and providing its translated texts
 */
@Singleton
internal open class DataProcessingDetailsViewModel @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val eventsRepository: EventsRepository,
    protected var languagesHelper: LanguagesHelper
) : ViewModel() {

    /**
     * Must be set before description, descriptionLegal or name is read; reading them first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedItem: DataProcessing

    val appTitle: String
        get() = PreferencesTitleUtil.getPreferencesTitle(configurationRepository, languagesHelper)

    val description: String
        get() = languagesHelper.getTranslation(selectedItem.getTranslationKeyForDescription())

    val descriptionLegal: String
        get() = languagesHelper.getTranslation(selectedItem.getTranslationKeyForDescriptionLegal())

    val name: String
        get() = languagesHelper.getTranslation(selectedItem.getTranslationKeyForName())

    /**
     * Passes the event straight to the events repository.
     */
    fun triggerEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }
}
