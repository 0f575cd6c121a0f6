/*
 * Builds DetailsModel instances by pulling four collaborators from providers and passing them to
 * the DetailsModel constructor. get() is the entry point used through the Factory interface, and
 * create() wraps the four providers. newInstance() is the shared construction step that both get()
 * and direct callers go through.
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
public final class DetailsModelFactory implements Factory<DetailsModel> {
  /**
   * Providers are held rather than values, so each get() asks them again; whether that returns a
   * shared object is decided by the provider, not here.
   */
  private final Provider<SdkConfigLoader> sdkConfigLoaderProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<LogoProvider> logoProviderProvider;

  private final Provider<ResourcesHelper> resourcesHelperProvider;

  public DetailsModelFactory(Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<LogoProvider> logoProviderProvider, Provider<ResourcesHelper> resourcesHelperProvider) {
    this.sdkConfigLoaderProvider = sdkConfigLoaderProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.logoProviderProvider = logoProviderProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
  }

  @Override
  public DetailsModel get() {
    // Nothing is cached here: every call builds a new DetailsModel, and the providers are queried
    // left to right in argument order.
    return newInstance(sdkConfigLoaderProvider.get(), translationManagerProvider.get(),
        logoProviderProvider.get(), resourcesHelperProvider.get());
  }

  public static DetailsModelFactory create(Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<LogoProvider> logoProviderProvider,
      Provider<ResourcesHelper> resourcesHelperProvider) {
    return new DetailsModelFactory(sdkConfigLoaderProvider, translationManagerProvider,
        logoProviderProvider, resourcesHelperProvider);
  }

  public static DetailsModel newInstance(SdkConfigLoader sdkConfigLoader,
      TranslationManager translationManager, LogoProvider logoProvider,
      ResourcesHelper resourcesHelper) {
    return new DetailsModel(sdkConfigLoader, translationManager, logoProvider, resourcesHelper);
  }
}
