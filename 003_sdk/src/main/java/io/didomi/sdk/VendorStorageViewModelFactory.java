/*
 * Builds a new VendorStorageViewModel from an SdkConfigLoader, a TranslationManager, a
 * ConsentDataRepository and a LogoProvider. get() resolves the four providers held in the fields
 * and passes the values to the static newInstance, which calls the constructor. newInstance can
 * also be used directly when the dependencies are already at hand.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VendorStorageViewModelFactory implements Factory<VendorStorageViewModel> {
  private final Provider<SdkConfigLoader> sdkConfigLoaderProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  // Supplies the ConsentDataRepository, the type ProvideConsentDataRepositoryFactory yields;
  // newInstance receives it as consentRepository.
  private final Provider<ConsentDataRepository> consentDataRepositoryProvider;

  private final Provider<LogoProvider> logoProvider;

  public VendorStorageViewModelFactory(Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<LogoProvider> logoProvider) {
    this.sdkConfigLoaderProvider = sdkConfigLoaderProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.consentDataRepositoryProvider = consentDataRepositoryProvider;
    this.logoProvider = logoProvider;
  }

  @Override
  public VendorStorageViewModel get() {
    // Nothing is cached, so each call creates a separate view model; providers resolve in
    // declaration order.
    return newInstance(sdkConfigLoaderProvider.get(), translationManagerProvider.get(), consentDataRepositoryProvider.get(), logoProvider.get());
  }

  public static VendorStorageViewModelFactory create(
      Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<LogoProvider> logoProvider) {
    return new VendorStorageViewModelFactory(sdkConfigLoaderProvider, translationManagerProvider, consentDataRepositoryProvider, logoProvider);
  }

  public static VendorStorageViewModel newInstance(SdkConfigLoader configurationRepository,
      TranslationManager translationManager, ConsentDataRepository consentRepository,
      LogoProvider logoProvider) {
    // The constructor is called without null checks, so any null dependency passes straight into
    // the view model.
    return new VendorStorageViewModel(configurationRepository, translationManager, consentRepository, logoProvider);
  }
}
