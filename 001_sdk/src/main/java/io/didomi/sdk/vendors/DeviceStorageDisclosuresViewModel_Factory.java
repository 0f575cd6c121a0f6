/*
 * Creates DeviceStorageDisclosuresViewModel instances for Dagger from four dependencies:
 * configuration repository, languages helper, resources helper and vendor repository. Each
 * dependency is held as a Provider and resolved only inside get(). get() pulls one value from each
 * provider and passes them to newInstance, which calls the view model constructor.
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
public final class DeviceStorageDisclosuresViewModel_Factory implements Factory<DeviceStorageDisclosuresViewModel> {
  /**
   * Field order matches the view model constructor's parameter order, which get() relies on when
   * it forwards values.
   */
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<LanguagesHelper> languagesHelperProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  private final Provider<VendorRepository> vendorRepositoryProvider;

  public DeviceStorageDisclosuresViewModel_Factory(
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
  public DeviceStorageDisclosuresViewModel get() {
    // One value is drawn from every provider per call, so each call constructs a separate view
    // model.
    return newInstance(configurationRepositoryProvider.get(), languagesHelperProvider.get(), resourcesHelperProvider.get(), vendorRepositoryProvider.get());
  }

  /**
   * Returns a new factory on each call, because every factory must carry the caller's own
   * providers.
   */
  public static DeviceStorageDisclosuresViewModel_Factory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LanguagesHelper> languagesHelperProvider,
      Provider<ResourcesHelper> resourcesHelperProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    return new DeviceStorageDisclosuresViewModel_Factory(configurationRepositoryProvider, languagesHelperProvider, resourcesHelperProvider, vendorRepositoryProvider);
  }

  public static DeviceStorageDisclosuresViewModel newInstance(
      ConfigurationRepository configurationRepository, LanguagesHelper languagesHelper,
      ResourcesHelper resourcesHelper, VendorRepository vendorRepository) {
    return new DeviceStorageDisclosuresViewModel(configurationRepository, languagesHelper, resourcesHelper, vendorRepository);
  }
}
