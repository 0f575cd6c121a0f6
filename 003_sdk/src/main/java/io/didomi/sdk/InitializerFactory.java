/*
 * Dagger factory that builds a TranslationManager by calling its constructor directly with an
 * SdkConfigLoader, a ResourcesHelper and DidomiInitializeParameters. No module is involved, so
 * nothing null-checks the result beyond what a constructor already guarantees.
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
public final class InitializerFactory implements Factory<TranslationManager> {
  private final Provider<SdkConfigLoader> sdkConfigLoaderProvider;

  private final Provider<ResourcesHelper> modelProvider;

  private final Provider<DidomiInitializeParameters> parametersProvider;

  public InitializerFactory(Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<ResourcesHelper> modelProvider,
      Provider<DidomiInitializeParameters> parametersProvider) {
    this.sdkConfigLoaderProvider = sdkConfigLoaderProvider;
    this.modelProvider = modelProvider;
    this.parametersProvider = parametersProvider;
  }

  public static InitializerFactory create(Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<ResourcesHelper> modelProvider,
      Provider<DidomiInitializeParameters> parametersProvider) {
    return new InitializerFactory(sdkConfigLoaderProvider, modelProvider, parametersProvider);
  }

  /**
   * Arguments go to the TranslationManager constructor positionally, in the same order as the
   * three provider fields.
   */
  public static TranslationManager newInstance(SdkConfigLoader sdkConfigLoader,
      ResourcesHelper resourceHelper, DidomiInitializeParameters parameters) {
    return new TranslationManager(sdkConfigLoader, resourceHelper, parameters);
  }

  @Override
  public TranslationManager get() {
    // Resolves all three providers on each call and builds a new TranslationManager each time.
    return newInstance(sdkConfigLoaderProvider.get(), modelProvider.get(), parametersProvider.get());
  }
}
