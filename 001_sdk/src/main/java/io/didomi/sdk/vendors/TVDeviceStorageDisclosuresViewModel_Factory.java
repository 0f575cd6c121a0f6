/*
 * Builds TVDeviceStorageDisclosuresViewModel instances for Dagger. It takes the same four
 * dependencies as the other disclosures factory in this package: configuration repository,
 * languages helper, resources helper and vendor repository. Providers are stored at construction
 * and read only when get() runs. newInstance then passes the resolved objects to the view model
 * constructor.
 */
package io.didomi.sdk.vendors;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.resources.ResourcesHelper;

import javax.inject.Provider;

@DaggerGenerated
public final class TVDeviceStorageDisclosuresViewModel_Factory implements Factory<TVDeviceStorageDisclosuresViewModel> {
  /**
   * The four providers are final and set once in the constructor. None is checked for null here,
   * so a missing provider only fails when get() dereferences it.
   */
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<LanguagesHelper> languagesHelperProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  private final Provider<VendorRepository> vendorRepositoryProvider;

  public TVDeviceStorageDisclosuresViewModel_Factory(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.languagesHelperProvider = languagesHelperProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
  }

  @Override
  public TVDeviceStorageDisclosuresViewModel get() {
    // Arguments follow the constructor's parameter order. Because all four types differ, a
    // reordering would fail to compile rather than silently mix up dependencies.
    return newInstance(configurationRepositoryProvider.get(), languagesHelperProvider.get(), resourcesHelperProvider.get(), vendorRepositoryProvider.get());
  }

  public static TVDeviceStorageDisclosuresViewModel_Factory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    return new TVDeviceStorageDisclosuresViewModel_Factory(configurationRepositoryProvider, languagesHelperProvider, resourcesHelperProvider, vendorRepositoryProvider);
  }

  /**
   * Static, so the view model can be built directly from already-resolved objects without going
   * through providers.
   */
  public static TVDeviceStorageDisclosuresViewModel newInstance(
      ConfigurationRepository configurationRepository, LanguagesHelper languagesHelper,
      ResourcesHelper resourcesHelper, VendorRepository vendorRepository) {
    return new TVDeviceStorageDisclosuresViewModel(configurationRepository, languagesHelper, resourcesHelper, vendorRepository);
  }
}
