/*
 * Produces LanguagesHelper instances for Dagger from a ConfigurationRepository provider and a
 * ResourcesHelper provider. get resolves both providers and hands the results to the static
 * newInstance, which is the only place here that calls the constructor. create is the static entry
 * point that wraps the two providers in a factory.
 */
package io.didomi.sdk.resources;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.config.ConfigurationRepository;

import javax.inject.Provider;

@DaggerGenerated
public final class LanguagesHelper_Factory implements Factory<LanguagesHelper> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  public LanguagesHelper_Factory(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ResourcesHelper> resourcesHelperProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
  }

  @Override
  public LanguagesHelper get() {
    // The repository is fetched before the resources helper, matching the constructor's argument
    // order. Nothing is cached, so every call yields a new LanguagesHelper.
    return newInstance(configurationRepositoryProvider.get(), resourcesHelperProvider.get());
  }

  public static LanguagesHelper_Factory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ResourcesHelper> resourcesHelperProvider) {
    return new LanguagesHelper_Factory(configurationRepositoryProvider, resourcesHelperProvider);
  }

  public static LanguagesHelper newInstance(ConfigurationRepository configurationRepository,
      ResourcesHelper resourcesHelper) {
    return new LanguagesHelper(configurationRepository, resourcesHelper);
  }
}
