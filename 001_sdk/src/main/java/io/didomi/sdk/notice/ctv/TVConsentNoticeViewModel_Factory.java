/*
 * Dagger factory that builds TVConsentNoticeViewModel from eight dependencies: the six the mobile
 * notice view model takes, plus a UIStateRepository and a LogoUrlLoader. The constructor only
 * stores the providers, and nothing is resolved until get() runs. get() pulls one value from every
 * provider and passes them to newInstance. create wraps the constructor for wiring code, while
 * newInstance builds the view model directly from ready values.
 */
package io.didomi.sdk.notice.ctv;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.consent.ConsentRepository;
import io.didomi.sdk.events.EventsRepository;
import io.didomi.sdk.notice.ctv.interactor.LogoUrlLoader;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.resources.ResourcesHelper;
import io.didomi.sdk.ui.UIStateRepository;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TVConsentNoticeViewModel_Factory implements Factory<TVConsentNoticeViewModel> {
  // Provider fields mirror the constructor parameters one to one. Adding a dependency to the view
  // model means adding a field, a constructor parameter, a create parameter and a newInstance
  // parameter, each in the same position.
  private final Provider<ApiEventsRepository> apiEventsRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ConsentRepository> consentRepositoryProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<LanguagesHelper> languagesHelperProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  private final Provider<UIStateRepository> uiStateRepositoryProvider;

  // Provider for the LogoUrlLoader, whose own factory in this package needs a CoroutineDispatcher
  // to build one.
  private final Provider<LogoUrlLoader> logoUrlLoaderProvider;

  public TVConsentNoticeViewModel_Factory(
      Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<UIStateRepository> uiStateRepositoryProvider,
      Provider<LogoUrlLoader> logoUrlLoaderProvider) {
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.languagesHelperProvider = languagesHelperProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
    this.uiStateRepositoryProvider = uiStateRepositoryProvider;
    this.logoUrlLoaderProvider = logoUrlLoaderProvider;
  }

  @Override
  public TVConsentNoticeViewModel get() {
    // Every call resolves all eight providers in order, apiEventsRepository first and
    // logoUrlLoader last. Two get() calls therefore yield two distinct view models, which may
    // still share dependencies if their providers return the same object.
    return newInstance(apiEventsRepositoryProvider.get(), configurationRepositoryProvider.get(), consentRepositoryProvider.get(), eventsRepositoryProvider.get(), languagesHelperProvider.get(), resourcesHelperProvider.get(), uiStateRepositoryProvider.get(), logoUrlLoaderProvider.get());
  }

  public static TVConsentNoticeViewModel_Factory create(
      Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<UIStateRepository> uiStateRepositoryProvider,
      Provider<LogoUrlLoader> logoUrlLoaderProvider) {
    // Only wraps the constructor and resolves no provider, so a provider that fails shows up at
    // the first get(), not here.
    return new TVConsentNoticeViewModel_Factory(apiEventsRepositoryProvider, configurationRepositoryProvider, consentRepositoryProvider, eventsRepositoryProvider, languagesHelperProvider, resourcesHelperProvider, uiStateRepositoryProvider, logoUrlLoaderProvider);
  }

  public static TVConsentNoticeViewModel newInstance(ApiEventsRepository apiEventsRepository,
      ConfigurationRepository configurationRepository, ConsentRepository consentRepository,
      EventsRepository eventsRepository, LanguagesHelper languagesHelper,
      ResourcesHelper resourcesHelper, UIStateRepository uiStateRepository,
      LogoUrlLoader logoUrlLoader) {
    // Positional call: the eight values must follow the TVConsentNoticeViewModel constructor's
    // parameter order.
    return new TVConsentNoticeViewModel(apiEventsRepository, configurationRepository, consentRepository, eventsRepository, languagesHelper, resourcesHelper, uiStateRepository, logoUrlLoader);
  }
}
