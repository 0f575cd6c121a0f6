/*
 * Supplies DataProcessingViewModel instances by taking four collaborators (SDK config, event
 * dispatcher, logo provider and translation manager) from their providers and passing them to the
 * view model's constructor. The get method resolves all four on each call and keeps no result, so
 * a repeated get yields a new view model unless the component caches it under the Singleton scope
 * metadata. The newInstance method skips the providers for callers that already hold the
 * dependencies, and create is a static twin of the constructor.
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
    "rawtypes"
})
public final class DataProcessingViewModelFactory implements Factory<DataProcessingViewModel> {
  // Each dependency is held as a provider rather than a value, so nothing is resolved until get
  // asks for a view model.
  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  private final Provider<LogoProvider> logoProviderProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  public DataProcessingViewModelFactory(Provider<SdkConfig> sdkConfigProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<LogoProvider> logoProviderProvider,
      Provider<TranslationManager> translationManagerProvider) {
    this.sdkConfigProvider = sdkConfigProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.logoProviderProvider = logoProviderProvider;
    this.translationManagerProvider = translationManagerProvider;
  }

  @Override
  public DataProcessingViewModel get() {
    // The providers are resolved left to right in constructor order; if one throws, the ones after
    // it are not called and no view model is built.
    return newInstance(sdkConfigProvider.get(), eventDispatcherProvider.get(),
        logoProviderProvider.get(), translationManagerProvider.get());
  }

  public static DataProcessingViewModelFactory create(Provider<SdkConfig> sdkConfigProvider,
      Provider<EventDispatcher> eventDispatcherProvider, Provider<LogoProvider> logoProviderProvider,
      Provider<TranslationManager> translationManagerProvider) {
    return new DataProcessingViewModelFactory(sdkConfigProvider, eventDispatcherProvider,
        logoProviderProvider, translationManagerProvider);
  }

  public static DataProcessingViewModel newInstance(SdkConfig sdkConfig,
      EventDispatcher eventDispatcher, LogoProvider logoProvider,
      TranslationManager translationManager) {
    return new DataProcessingViewModel(sdkConfig, eventDispatcher, logoProvider, translationManager);
  }
}
