/*
 * Builds DataProcessingDetailsViewModel instances for Dagger from three providers, for
 * configuration, events and languages. The constructor and create only store the providers, so no
 * dependency is resolved until get runs. get then resolves all three and passes the results to
 * newInstance, which calls the view model constructor.
 */
package io.didomi.sdk.purpose.mobile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.events.EventsRepository;
import io.didomi.sdk.resources.LanguagesHelper;

import javax.inject.Provider;

@DaggerGenerated
public final class DataProcessingDetailsViewModel_Factory implements Factory<DataProcessingDetailsViewModel> {
    private final Provider<ConfigurationRepository> configurationRepositoryProvider;

    private final Provider<EventsRepository> eventsRepositoryProvider;

    private final Provider<LanguagesHelper> languagesHelperProvider;

    public DataProcessingDetailsViewModel_Factory(
            Provider<ConfigurationRepository> configurationRepositoryProvider,
            Provider<EventsRepository> eventsRepositoryProvider,
            Provider<LanguagesHelper> languagesHelperProvider) {
        this.configurationRepositoryProvider = configurationRepositoryProvider;
        this.eventsRepositoryProvider = eventsRepositoryProvider;
        this.languagesHelperProvider = languagesHelperProvider;
    }

    public static DataProcessingDetailsViewModel_Factory create(
            Provider<ConfigurationRepository> configurationRepositoryProvider,
            Provider<EventsRepository> eventsRepositoryProvider,
            Provider<LanguagesHelper> languagesHelperProvider) {
        return new DataProcessingDetailsViewModel_Factory(configurationRepositoryProvider, eventsRepositoryProvider, languagesHelperProvider);
    }

    /**
     * Takes dependencies that are already resolved, so callers can build the view model without
     * any providers. The arguments reach the constructor in the same order as the parameters here.
     */
    public static DataProcessingDetailsViewModel newInstance(
            ConfigurationRepository configurationRepository,
            EventsRepository eventsRepository,
            LanguagesHelper languagesHelper) {
        return new DataProcessingDetailsViewModel(configurationRepository, eventsRepository, languagesHelper);
    }

    @Override
    public DataProcessingDetailsViewModel get() {
        // Every call resolves the providers again and constructs a new view model; this factory
        // keeps no instance between calls.
        return newInstance(configurationRepositoryProvider.get(), eventsRepositoryProvider.get(), languagesHelperProvider.get());
    }
}
