/*
 * Produces VendorsViewModel instances for Dagger from seven dependencies: API events,
 * configuration and events repositories, languages and resources helpers, the user choices info
 * provider, and the vendor repository. The providers are captured once and only read in get().
 * get() resolves every one of them and passes the results to newInstance, which calls the view
 * model constructor. Adding a view model dependency means adding a field, a constructor parameter,
 * and an argument in get(), create() and newInstance().
 */
package io.didomi.sdk.vendors;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.events.EventsRepository;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.resources.ResourcesHelper;
import io.didomi.sdk.utils.UserChoicesInfoProvider;

import javax.inject.Provider;

@DaggerGenerated
public final class VendorsViewModel_Factory implements Factory<VendorsViewModel> {
  /**
   * All seven fields are final and assigned only in the constructor, so a factory's dependency
   * sources never change after creation.
   */
  private final Provider<ApiEventsRepository> apiEventsRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<LanguagesHelper> languagesHelperProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  private final Provider<UserChoicesInfoProvider> userChoicesInfoProvider;

  private final Provider<VendorRepository> vendorRepositoryProvider;

  public VendorsViewModel_Factory(Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<UserChoicesInfoProvider> userChoicesInfoProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.languagesHelperProvider = languagesHelperProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
    this.userChoicesInfoProvider = userChoicesInfoProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
  }

  @Override
  public VendorsViewModel get() {
    // Every call draws one value from each provider, in constructor-parameter order, and builds a
    // separate view model from them.
    return newInstance(apiEventsRepositoryProvider.get(), configurationRepositoryProvider.get(), eventsRepositoryProvider.get(), languagesHelperProvider.get(), resourcesHelperProvider.get(), userChoicesInfoProvider.get(), vendorRepositoryProvider.get());
  }

  /**
   * Creates a new factory on each call. It is the static form of the public constructor, with the
   * same argument order.
   */
  public static VendorsViewModel_Factory create(
      Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<UserChoicesInfoProvider> userChoicesInfoProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    return new VendorsViewModel_Factory(apiEventsRepositoryProvider, configurationRepositoryProvider, eventsRepositoryProvider, languagesHelperProvider, resourcesHelperProvider, userChoicesInfoProvider, vendorRepositoryProvider);
  }

  public static VendorsViewModel newInstance(ApiEventsRepository apiEventsRepository,
      ConfigurationRepository configurationRepository, EventsRepository eventsRepository,
      LanguagesHelper languagesHelper, ResourcesHelper resourcesHelper,
      UserChoicesInfoProvider userChoicesInfoProvider, VendorRepository vendorRepository) {
    return new VendorsViewModel(apiEventsRepository, configurationRepository, eventsRepository, languagesHelper, resourcesHelper, userChoicesInfoProvider, vendorRepository);
  }
}
