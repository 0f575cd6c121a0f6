/*
 * Builds a new UserInformationViewModel from six dependencies: an SdkConfigLoader, a
 * ConsentManager, a DidomiConfigProvider, a TranslationManager, a UserIdStore and a LogoProvider.
 * The instance keeps one provider per dependency. get() resolves them all and passes them to the
 * static newInstance, which calls the view model's constructor directly. Callers that already hold
 * the objects can use newInstance without a factory.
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
public final class UserInformationViewModelFactory implements Factory<UserInformationViewModel> {
  private final Provider<SdkConfigLoader> sdkConfigLoaderProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  // Provides the DidomiConfigProvider, which newInstance receives under the name
  // remoteConfiguration.
  private final Provider<DidomiConfigProvider> didomiConfigProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<UserIdStore> userIdStoreProvider;

  private final Provider<LogoProvider> logoProvider;

  public UserInformationViewModelFactory(Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<ConsentManager> consentManagerProvider,
      Provider<DidomiConfigProvider> didomiConfigProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<UserIdStore> userIdStoreProvider, Provider<LogoProvider> logoProvider) {
    this.sdkConfigLoaderProvider = sdkConfigLoaderProvider;
    this.consentManagerProvider = consentManagerProvider;
    this.didomiConfigProvider = didomiConfigProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.userIdStoreProvider = userIdStoreProvider;
    this.logoProvider = logoProvider;
  }

  @Override
  public UserInformationViewModel get() {
    // Each get() produces a distinct view model, because newInstance calls the constructor every
    // time and the factory keeps no reference to earlier results. Providers are resolved left to
    // right.
    return newInstance(sdkConfigLoaderProvider.get(), consentManagerProvider.get(), didomiConfigProvider.get(), translationManagerProvider.get(), userIdStoreProvider.get(), logoProvider.get());
  }

  public static UserInformationViewModelFactory create(
      Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<ConsentManager> consentManagerProvider,
      Provider<DidomiConfigProvider> didomiConfigProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<UserIdStore> userIdStoreProvider, Provider<LogoProvider> logoProvider) {
    return new UserInformationViewModelFactory(sdkConfigLoaderProvider, consentManagerProvider, didomiConfigProvider, translationManagerProvider, userIdStoreProvider, logoProvider);
  }

  public static UserInformationViewModel newInstance(SdkConfigLoader configurationRepository,
      ConsentManager consentManager, DidomiConfigProvider remoteConfiguration,
      TranslationManager translationManager, UserIdStore userIDStore, LogoProvider logoProvider) {
    // No null check is applied here, unlike the module-backed factories, since a constructor
    // cannot return null. Null arguments are passed through unchanged.
    return new UserInformationViewModel(configurationRepository, consentManager, remoteConfiguration, translationManager, userIDStore, logoProvider);
  }
}
