/*
 * Creates TVPurposesViewModel objects from ten dependencies covering API events, configuration,
 * consent, context, events, languages, resources, user-choice info, UI and vendors. Each
 * dependency is held as a Provider and is only resolved when get() runs. get() then passes all ten
 * values to newInstance, and from there to the view-model constructor. This is the view-model type
 * that the fragment injectors in this package request through their Provider<TVPurposesViewModel>
 * fields.
 */
package io.didomi.sdk.purpose.ctv;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.consent.ConsentRepository;
import io.didomi.sdk.events.EventsRepository;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.resources.ResourcesHelper;
import io.didomi.sdk.ui.UIProvider;
import io.didomi.sdk.utils.UserChoicesInfoProvider;

import javax.inject.Provider;

@DaggerGenerated
public final class TVPurposesViewModel_Factory implements Factory<TVPurposesViewModel> {
  private final Provider<ApiEventsRepository> apiEventsRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ConsentRepository> consentRepositoryProvider;

  private final Provider<ContextHelper> contextHelperProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<LanguagesHelper> languagesHelperProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  /**
   * This field is a Provider of UserChoicesInfoProvider, not itself that type. The next field
   * likewise wraps a UIProvider rather than being one.
   */
  private final Provider<UserChoicesInfoProvider> userChoicesInfoProvider;

  private final Provider<UIProvider> uiProvider;

  private final Provider<VendorRepository> vendorRepositoryProvider;

  /**
   * Only stores the ten providers and resolves nothing here, so no dependency is touched until
   * get() is called.
   */
  public TVPurposesViewModel_Factory(Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<UserChoicesInfoProvider> userChoicesInfoProvider, Provider<UIProvider> uiProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.languagesHelperProvider = languagesHelperProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
    this.userChoicesInfoProvider = userChoicesInfoProvider;
    this.uiProvider = uiProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
  }

  /**
   * Resolves all ten providers in field order on every call and builds a fresh view model each
   * time. Any single shared instance therefore has to be kept outside this class.
   */
  @Override
  public TVPurposesViewModel get() {
    return newInstance(apiEventsRepositoryProvider.get(), configurationRepositoryProvider.get(), consentRepositoryProvider.get(), contextHelperProvider.get(), eventsRepositoryProvider.get(), languagesHelperProvider.get(), resourcesHelperProvider.get(), userChoicesInfoProvider.get(), uiProvider.get(), vendorRepositoryProvider.get());
  }

  /**
   * Returns a new factory holding the same ten providers the constructor would take, with the
   * parameters in the same order as the fields.
   */
  public static TVPurposesViewModel_Factory create(
      Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<UserChoicesInfoProvider> userChoicesInfoProvider, Provider<UIProvider> uiProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    return new TVPurposesViewModel_Factory(apiEventsRepositoryProvider, configurationRepositoryProvider, consentRepositoryProvider, contextHelperProvider, eventsRepositoryProvider, languagesHelperProvider, resourcesHelperProvider, userChoicesInfoProvider, uiProvider, vendorRepositoryProvider);
  }

  /**
   * The ten arguments reach the constructor in exactly this order. Since userChoicesInfoProvider
   * and uiProvider are different types, mixing those two up would fail to compile. The method can
   * also be called directly with dependencies built by hand, bypassing the providers entirely.
   */
  public static TVPurposesViewModel newInstance(ApiEventsRepository apiEventsRepository,
      ConfigurationRepository configurationRepository, ConsentRepository consentRepository,
      ContextHelper contextHelper, EventsRepository eventsRepository,
      LanguagesHelper languagesHelper, ResourcesHelper resourcesHelper,
      UserChoicesInfoProvider userChoicesInfoProvider, UIProvider uiProvider,
      VendorRepository vendorRepository) {
    return new TVPurposesViewModel(apiEventsRepository, configurationRepository, consentRepository, contextHelper, eventsRepository, languagesHelper, resourcesHelper, userChoicesInfoProvider, uiProvider, vendorRepository);
  }
}
