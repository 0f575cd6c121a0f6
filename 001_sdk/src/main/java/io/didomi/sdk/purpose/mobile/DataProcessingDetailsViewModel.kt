/*
 * Supplies the texts for the data processing detail screen. A caller sets selectedItem first. Then
 * name, description and descriptionLegal each look up a translation key of that item through
 * languagesHelper on every read, and title comes from the configuration. triggerEvent passes
 * events on to the events repository.
 */
package io.didomi.sdk.purpose.mobile

import androidx.lifecycle.ViewModel

import io.didomi.sdk.Didomi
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

@Singleton
internal open class DataProcessingDetailsViewModel @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val eventsRepository: EventsRepository,
    protected var languagesHelper: LanguagesHelper
) : ViewModel() {

    /**
     * Reading name, description or descriptionLegal before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedItem: DataProcessing

    /**
     * Read once, when the view model is built, not on each access.
     */
    val logoResourceId: Int = Didomi.getInstance().logoResourceId

    /**
     * Computed again on every read, so it follows the current configuration and language.
     */
    val title: String
        get() = PreferencesTitleUtil.getPreferencesTitle(configurationRepository, languagesHelper)

    val description: String
        get() = languagesHelper.getTranslation(selectedItem.getTranslationKeyForDescription())

    val descriptionLegal: String
        get() = languagesHelper.getTranslation(selectedItem.getTranslationKeyForDescriptionLegal())

    val name: String
        get() = languagesHelper.getTranslation(selectedItem.getTranslationKeyForName())

    fun triggerEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }
}
