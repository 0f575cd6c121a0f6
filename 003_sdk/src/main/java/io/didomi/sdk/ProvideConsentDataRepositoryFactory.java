/*
 * Supplies a ConsentDataRepository to the dependency graph by delegating to
 * AppModule.provideConsentRepository. The instance holds the module and three providers. get()
 * pulls an SdkConfigLoader, a TranslationManager and a PurposeTranslationsLoader from those
 * providers and hands them to the static provideConsentDataRepository, which callers can also use
 * directly with objects they already hold. The PurposeTranslationsLoader type it needs is the one
 * ProvidePurposeTranslationsLoaderFactory yields, itself built from an SdkConfigLoader and a
 * TranslationManager.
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProvideConsentDataRepositoryFactory implements Factory<ConsentDataRepository> {
  private final AppModule module;

  private final Provider<SdkConfigLoader> sdkConfigLoaderProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<PurposeTranslationsLoader> purposeTranslationsLoaderProvider;

  public ProvideConsentDataRepositoryFactory(AppModule module,
      Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<PurposeTranslationsLoader> purposeTranslationsLoaderProvider) {
    this.module = module;
    this.sdkConfigLoaderProvider = sdkConfigLoaderProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.purposeTranslationsLoaderProvider = purposeTranslationsLoaderProvider;
  }

  @Override
  public ConsentDataRepository get() {
    // Java evaluates the arguments left to right, so the config loader is resolved before the
    // translation manager and the translations loader. The factory caches nothing, so every call
    // asks the module again.
    return provideConsentDataRepository(module, sdkConfigLoaderProvider.get(), translationManagerProvider.get(), purposeTranslationsLoaderProvider.get());
  }

  public static ProvideConsentDataRepositoryFactory create(AppModule module,
      Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<PurposeTranslationsLoader> purposeTranslationsLoaderProvider) {
    return new ProvideConsentDataRepositoryFactory(module, sdkConfigLoaderProvider, translationManagerProvider, purposeTranslationsLoaderProvider);
  }

  public static ConsentDataRepository provideConsentDataRepository(AppModule module,
      SdkConfigLoader sdkConfigLoader, TranslationManager translationManager,
      PurposeTranslationsLoader purposeTranslationsLoader) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // here instead of letting null reach the repository's consumers.
    return Preconditions.checkNotNullFromProvides(module.provideConsentRepository(sdkConfigLoader, translationManager, purposeTranslationsLoader));
  }
}
