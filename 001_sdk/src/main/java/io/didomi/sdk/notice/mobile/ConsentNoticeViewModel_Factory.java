/*
 * Dagger factory that builds ConsentNoticeViewModel from six dependencies: the API events,
 * configuration, consent and events repositories, plus language and resource helpers. The
 * constructor stores providers only. get() resolves each provider once per call and forwards the
 * values to newInstance, which calls the view model constructor. create offers the same
 * construction as the constructor through a static method.
 */
package io.didomi.sdk.notice.mobile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.consent.ConsentRepository;
import io.didomi.sdk.events.EventsRepository;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.resources.ResourcesHelper;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConsentNoticeViewModel_Factory implements Factory<ConsentNoticeViewModel> {
  // Each provider field pairs with one constructor argument of the view model, in the same order
  // that get() reads them.
  private final Provider<ApiEventsRepository> apiEventsRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ConsentRepository> consentRepositoryProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<LanguagesHelper> languagesHelperProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  public ConsentNoticeViewModel_Factory(
      Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider) {
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.languagesHelperProvider = languagesHelperProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
  }

  @Override
  public ConsentNoticeViewModel get() {
    // Providers are read left to right, so if one throws, the later ones are never queried and no
    // view model is created; each successful call returns a new view model.
    return newInstance(apiEventsRepositoryProvider.get(), configurationRepositoryProvider.get(), consentRepositoryProvider.get(), eventsRepositoryProvider.get(), languagesHelperProvider.get(), resourcesHelperProvider.get());
  }

  public static ConsentNoticeViewModel_Factory create(
      Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider) {
    // No provider is called here; resolution waits for get().
    return new ConsentNoticeViewModel_Factory(apiEventsRepositoryProvider, configurationRepositoryProvider, consentRepositoryProvider, eventsRepositoryProvider, languagesHelperProvider, resourcesHelperProvider);
  }

  public static ConsentNoticeViewModel newInstance(ApiEventsRepository apiEventsRepository,
      ConfigurationRepository configurationRepository, ConsentRepository consentRepository,
      EventsRepository eventsRepository, LanguagesHelper languagesHelper,
      ResourcesHelper resourcesHelper) {
    // Arguments go in by position and must match the ConsentNoticeViewModel constructor; the TV
    // factory passes the same six first and then two more.
    return new ConsentNoticeViewModel(apiEventsRepository, configurationRepository, consentRepository, eventsRepository, languagesHelper, resourcesHelper);
  }
}
