/*
 * Supplies a PurposeTranslationsLoader by passing a RemoteFilesHelper, a DidomiConfigProvider, a
 * TranslationManager and an SdkConfigLoader to AppModule.providePurposesTranslationsRepository.
 * get() resolves the four providers held in the fields and forwards them, with the module, to the
 * static providePurposeTranslationsLoader. That static method also serves callers that already
 * hold the dependencies. The loader it yields is one of the inputs
 * ProvideConsentDataRepositoryFactory takes.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class ProvidePurposeTranslationsLoaderFactory implements Factory<PurposeTranslationsLoader> {
  private final AppModule module;

  private final Provider<RemoteFilesHelper> remoteFilesHelperProvider;

  // Despite the field name, this is a provider of DidomiConfigProvider; the static method receives
  // its value under the parameter name configurationRepository.
  private final Provider<DidomiConfigProvider> didomiConfigProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<SdkConfigLoader> sdkConfigLoaderProvider;

  public ProvidePurposeTranslationsLoaderFactory(AppModule module,
      Provider<RemoteFilesHelper> remoteFilesHelperProvider,
      Provider<DidomiConfigProvider> didomiConfigProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<SdkConfigLoader> sdkConfigLoaderProvider) {
    this.module = module;
    this.remoteFilesHelperProvider = remoteFilesHelperProvider;
    this.didomiConfigProvider = didomiConfigProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.sdkConfigLoaderProvider = sdkConfigLoaderProvider;
  }

  @Override
  public PurposeTranslationsLoader get() {
    // Arguments are resolved left to right, remote files helper first and config loader last.
    // Nothing is cached here, so each get() call goes back to the module.
    return providePurposeTranslationsLoader(module, remoteFilesHelperProvider.get(), didomiConfigProvider.get(), translationManagerProvider.get(), sdkConfigLoaderProvider.get());
  }

  public static ProvidePurposeTranslationsLoaderFactory create(AppModule module,
      Provider<RemoteFilesHelper> remoteFilesHelperProvider,
      Provider<DidomiConfigProvider> didomiConfigProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<SdkConfigLoader> sdkConfigLoaderProvider) {
    return new ProvidePurposeTranslationsLoaderFactory(module, remoteFilesHelperProvider, didomiConfigProvider, translationManagerProvider, sdkConfigLoaderProvider);
  }

  public static PurposeTranslationsLoader providePurposeTranslationsLoader(AppModule module,
      RemoteFilesHelper remoteFilesHelper, DidomiConfigProvider configurationRepository,
      TranslationManager translationManager, SdkConfigLoader sdkConfigLoader) {
    // checkNotNullFromProvides throws a NullPointerException if the module hands back null.
    return Preconditions.checkNotNullFromProvides(module.providePurposesTranslationsRepository(remoteFilesHelper, configurationRepository, translationManager, sdkConfigLoader));
  }
}
