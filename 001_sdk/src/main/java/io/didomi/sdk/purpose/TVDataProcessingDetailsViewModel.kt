/*
 * Extends the mobile data-processing details view model for the TV interface and reuses its
 * injected repositories and translation helper. It adds one translated header label, and
 * @Singleton makes the injector share a single instance.
 */
package io.didomi.sdk.purpose.ctv

import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.purpose.mobile.DataProcessingDetailsViewModel
import io.didomi.sdk.resources.LanguagesHelper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Main class for the additional information as a TV.
 */
@Singleton
internal class TVDataProcessingDetailsViewModel @Inject constructor(
    configurationRepository: ConfigurationRepository,
    eventsRepository: EventsRepository,
    languagesHelper: LanguagesHelper
) : DataProcessingDetailsViewModel(configurationRepository, eventsRepository, languagesHelper) {

    /**
     * The label is computed through languagesHelper on each read rather than stored.
     */
    val additionalDataProcessingHeaderLabel: String
        get() = languagesHelper.getTranslation("additional_data_processing")
}
