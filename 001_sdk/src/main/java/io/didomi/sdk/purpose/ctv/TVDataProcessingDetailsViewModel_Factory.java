/*
 * Builds TVDataProcessingDetailsViewModel instances from three dependencies. get() resolves a
 * ConfigurationRepository, an EventsRepository and a LanguagesHelper from their providers and
 * passes them to newInstance, which calls the constructor. create and the public constructor only
 * store the providers, so no dependency is resolved until get() runs.
 */
package io.didomi.sdk.purpose.ctv;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.events.EventsRepository;
import io.didomi.sdk.resources.LanguagesHelper;

import javax.inject.Provider;

@DaggerGenerated
public final class TVDataProcessingDetailsViewModel_Factory implements Factory<TVDataProcessingDetailsViewModel> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<LanguagesHelper> languagesHelperProvider;

  public TVDataProcessingDetailsViewModel_Factory(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.languagesHelperProvider = languagesHelperProvider;
  }

  /**
   * Each call resolves all three providers again and constructs a new view model, so two calls
   * give two distinct TVDataProcessingDetailsViewModel objects even when the providers hand back
   * the same repositories.
   */
  @Override
  public TVDataProcessingDetailsViewModel get() {
    return newInstance(configurationRepositoryProvider.get(), eventsRepositoryProvider.get(), languagesHelperProvider.get());
  }

  public static TVDataProcessingDetailsViewModel_Factory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider) {
    return new TVDataProcessingDetailsViewModel_Factory(configurationRepositoryProvider, eventsRepositoryProvider, languagesHelperProvider);
  }

  /**
   * The arguments must follow the view-model constructor's order of configuration, events, then
   * languages. Because the three types differ, swapping two of them would not compile.
   */
  public static TVDataProcessingDetailsViewModel newInstance(
      ConfigurationRepository configurationRepository, EventsRepository eventsRepository,
      LanguagesHelper languagesHelper) {
    return new TVDataProcessingDetailsViewModel(configurationRepository, eventsRepository, languagesHelper);
  }
}
