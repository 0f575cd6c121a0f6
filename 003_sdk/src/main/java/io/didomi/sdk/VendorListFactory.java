/*
 * Creates StorageDisclosureViewModel objects from the SDK configuration, the translation manager
 * and a logo provider, each held as a provider. get() resolves the three in that order and hands
 * them to newInstance(), which calls the view model constructor. create() builds the factory from
 * providers, and newInstance() serves callers that already hold the values.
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
public final class VendorListFactory implements Factory<StorageDisclosureViewModel> {
  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<LogoProvider> logoProviderProvider;

  public VendorListFactory(Provider<SdkConfig> sdkConfigProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<LogoProvider> logoProviderProvider) {
    this.sdkConfigProvider = sdkConfigProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.logoProviderProvider = logoProviderProvider;
  }

  @Override
  public StorageDisclosureViewModel get() {
    // A new view model comes back on every call, and this factory keeps no instance of its own. If
    // any provider throws, no view model is built.
    return newInstance(sdkConfigProvider.get(), translationManagerProvider.get(),
        logoProviderProvider.get());
  }

  public static VendorListFactory create(Provider<SdkConfig> sdkConfigProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<LogoProvider> logoProviderProvider) {
    return new VendorListFactory(sdkConfigProvider, translationManagerProvider,
        logoProviderProvider);
  }

  public static StorageDisclosureViewModel newInstance(SdkConfig sdkConfig,
      TranslationManager translationManager, LogoProvider logoProvider) {
    return new StorageDisclosureViewModel(sdkConfig, translationManager, logoProvider);
  }
}
