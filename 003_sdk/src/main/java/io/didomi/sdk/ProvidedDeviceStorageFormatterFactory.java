/*
 * Dagger factory that builds a DeviceStorageFormatter from an SdkConfig, a TranslationManager, a
 * ConsentDataRepository and a LogoProvider. Creating the factory only stores the four providers.
 * get asks each one for its value, in field order, and passes the values to newInstance, which
 * calls the DeviceStorageFormatter constructor. No built formatter is kept, so every get call
 * yields a new object.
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
public final class ProvidedDeviceStorageFormatterFactory implements Factory<DeviceStorageFormatter> {
  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<ConsentDataRepository> consentDataRepositoryProvider;

  private final Provider<LogoProvider> logoProviderProvider;

  public ProvidedDeviceStorageFormatterFactory(Provider<SdkConfig> sdkConfigProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<LogoProvider> logoProviderProvider) {
    this.sdkConfigProvider = sdkConfigProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.consentDataRepositoryProvider = consentDataRepositoryProvider;
    this.logoProviderProvider = logoProviderProvider;
  }

  @Override
  public DeviceStorageFormatter get() {
    // If any provider throws from its get, this call fails before a formatter is created.
    return newInstance(sdkConfigProvider.get(), translationManagerProvider.get(), consentDataRepositoryProvider.get(), logoProviderProvider.get());
  }

  public static ProvidedDeviceStorageFormatterFactory create(Provider<SdkConfig> sdkConfigProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<LogoProvider> logoProviderProvider) {
    return new ProvidedDeviceStorageFormatterFactory(sdkConfigProvider, translationManagerProvider, consentDataRepositoryProvider, logoProviderProvider);
  }

  // Usable without a factory when the four values are already at hand. The argument order mirrors
  // the constructor, and nothing is checked for null.
  public static DeviceStorageFormatter newInstance(SdkConfig sdkConfig,
      TranslationManager translationManager, ConsentDataRepository consentDataRepository,
      LogoProvider logoProvider) {
    return new DeviceStorageFormatter(sdkConfig, translationManager, consentDataRepository, logoProvider);
  }
}
