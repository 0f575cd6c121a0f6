/*
 * Dagger factory that builds CountryHelper from four providers. The providers are stored at
 * construction, and each get() call pulls one value from every provider and hands them to
 * newInstance, which calls the CountryHelper constructor. The static create method is the entry
 * the wiring code can use instead of the constructor. newInstance builds a CountryHelper from
 * ready values without any provider.
 */
package io.didomi.sdk.location;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.remote.ConnectivityHelper;
import io.didomi.sdk.remote.HttpRequestHelper;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class CountryHelper_Factory implements Factory<CountryHelper> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ConnectivityHelper> connectivityHelperProvider;

  private final Provider<HttpRequestHelper> httpRequestHelperProvider;

  private final Provider<LocationHelper> locationHelperProvider;

  public CountryHelper_Factory(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConnectivityHelper> connectivityHelperProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<LocationHelper> locationHelperProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.connectivityHelperProvider = connectivityHelperProvider;
    this.httpRequestHelperProvider = httpRequestHelperProvider;
    this.locationHelperProvider = locationHelperProvider;
  }

  @Override
  public CountryHelper get() {
    // Providers are queried left to right in parameter order on every call, so nothing is cached
    // here; any sharing of a dependency comes from how each provider is bound.
    return newInstance(configurationRepositoryProvider.get(), connectivityHelperProvider.get(), httpRequestHelperProvider.get(), locationHelperProvider.get());
  }

  public static CountryHelper_Factory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConnectivityHelper> connectivityHelperProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<LocationHelper> locationHelperProvider) {
    return new CountryHelper_Factory(configurationRepositoryProvider, connectivityHelperProvider, httpRequestHelperProvider, locationHelperProvider);
  }

  public static CountryHelper newInstance(ConfigurationRepository configurationRepository,
      ConnectivityHelper connectivityHelper, HttpRequestHelper httpRequestHelper,
      LocationHelper locationHelper) {
    // Arguments are positional and must stay in the CountryHelper constructor's parameter order.
    return new CountryHelper(configurationRepository, connectivityHelper, httpRequestHelper, locationHelper);
  }
}
