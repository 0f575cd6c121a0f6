/*
 * Supplies a VendorRepository to Dagger's graph by resolving a ConfigurationRepository and a
 * LanguagesHelper from two injected providers and passing both to
 * RepositoryModule.provideVendorRepository. The constructor and create only hold the module and
 * the providers. get performs the lookups and delegates to the static provideVendorRepository,
 * which also serves callers that already have both inputs.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.resources.LanguagesHelper;

import javax.inject.Provider;

@DaggerGenerated
public final class RepositoryModule_ProvideVendorRepositoryFactory implements Factory<VendorRepository> {
  private final RepositoryModule module;

  private final Provider<ConfigurationRepository> configurationProvider;

  private final Provider<LanguagesHelper> languagesHelperProvider;

  public RepositoryModule_ProvideVendorRepositoryFactory(RepositoryModule module,
      Provider<ConfigurationRepository> configurationProvider,
      Provider<LanguagesHelper> languagesHelperProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.languagesHelperProvider = languagesHelperProvider;
  }

  @Override
  public VendorRepository get() {
    // The ConfigurationRepository is resolved before the LanguagesHelper because of Java's
    // left-to-right argument order. If either provider throws, the call stops before the module is
    // reached.
    return provideVendorRepository(module, configurationProvider.get(), languagesHelperProvider.get());
  }

  public static RepositoryModule_ProvideVendorRepositoryFactory create(RepositoryModule module,
      Provider<ConfigurationRepository> configurationProvider,
      Provider<LanguagesHelper> languagesHelperProvider) {
    return new RepositoryModule_ProvideVendorRepositoryFactory(module, configurationProvider, languagesHelperProvider);
  }

  public static VendorRepository provideVendorRepository(RepositoryModule instance,
      ConfigurationRepository configuration, LanguagesHelper languagesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideVendorRepository(configuration, languagesHelper));
  }
}
