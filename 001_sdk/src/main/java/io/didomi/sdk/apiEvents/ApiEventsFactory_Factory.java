/*
 * Dagger factory that builds an ApiEventsFactory from six providers: configuration, consent,
 * organization user, user, context helper and country helper. The constructor only stores the
 * providers. Each get() call pulls one value from every provider and passes them to newInstance in
 * a fixed order. create wraps a set of providers in a new factory, while newInstance builds the
 * target directly from ready instances.
 */
package io.didomi.sdk.apiEvents;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.consent.ConsentRepository;
import io.didomi.sdk.location.CountryHelper;
import io.didomi.sdk.user.OrganizationUserRepository;
import io.didomi.sdk.user.UserRepository;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiEventsFactory_Factory implements Factory<ApiEventsFactory> {
  // Providers are held unresolved, so no dependency is created until get() runs.
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ConsentRepository> consentRepositoryProvider;

  private final Provider<OrganizationUserRepository> organizationUserRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ContextHelper> contextHelperProvider;

  private final Provider<CountryHelper> countryHelperProvider;

  // Arguments are stored as given, with no null check.
  public ApiEventsFactory_Factory(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<CountryHelper> countryHelperProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.organizationUserRepositoryProvider = organizationUserRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.countryHelperProvider = countryHelperProvider;
  }

  // Each call asks every provider again, so whether instances are shared between results depends
  // on how the providers are scoped.
  @Override
  public ApiEventsFactory get() {
    return newInstance(configurationRepositoryProvider.get(), consentRepositoryProvider.get(), organizationUserRepositoryProvider.get(), userRepositoryProvider.get(), contextHelperProvider.get(), countryHelperProvider.get());
  }

  // Static entry point used instead of the constructor; it does no caching, so every call returns
  // a new factory.
  public static ApiEventsFactory_Factory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<CountryHelper> countryHelperProvider) {
    return new ApiEventsFactory_Factory(configurationRepositoryProvider, consentRepositoryProvider, organizationUserRepositoryProvider, userRepositoryProvider, contextHelperProvider, countryHelperProvider);
  }

  // The argument order must match the ApiEventsFactory constructor, which receives the six
  // dependencies in this same order.
  public static ApiEventsFactory newInstance(
      ConfigurationRepository configurationRepository, ConsentRepository consentRepository,
      OrganizationUserRepository organizationUserRepository, UserRepository userRepository,
      ContextHelper contextHelper, CountryHelper countryHelper) {
    return new ApiEventsFactory(configurationRepository, consentRepository, organizationUserRepository, userRepository, contextHelper, countryHelper);
  }
}
