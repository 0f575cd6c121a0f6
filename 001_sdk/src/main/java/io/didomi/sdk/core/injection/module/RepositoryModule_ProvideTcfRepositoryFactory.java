/*
 * Supplies a TCFRepository to Dagger's graph by resolving a ConfigurationRepository from an
 * injected provider and passing it to RepositoryModule.provideTcfRepository. Only references are
 * stored at construction, so the ConfigurationRepository is not requested until get.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.TCF.TCFRepository;
import io.didomi.sdk.config.ConfigurationRepository;

import javax.inject.Provider;

@DaggerGenerated
public final class RepositoryModule_ProvideTcfRepositoryFactory implements Factory<TCFRepository> {
  private final RepositoryModule module;

  private final Provider<ConfigurationRepository> configurationProvider;

  public RepositoryModule_ProvideTcfRepositoryFactory(RepositoryModule module,
      Provider<ConfigurationRepository> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public TCFRepository get() {
    // Each call resolves the configuration again and keeps nothing. Whether callers share one
    // TCFRepository is decided by the module method or by how this factory is wrapped.
    return provideTcfRepository(module, configurationProvider.get());
  }

  public static RepositoryModule_ProvideTcfRepositoryFactory create(RepositoryModule module,
      Provider<ConfigurationRepository> configurationProvider) {
    return new RepositoryModule_ProvideTcfRepositoryFactory(module, configurationProvider);
  }

  public static TCFRepository provideTcfRepository(RepositoryModule instance,
      ConfigurationRepository configuration) {
    return Preconditions.checkNotNullFromProvides(instance.provideTcfRepository(configuration));
  }
}
