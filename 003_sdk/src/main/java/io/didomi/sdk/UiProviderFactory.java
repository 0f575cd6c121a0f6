/*
 * Dagger factory for UiProvider that resolves a DidomiConfigProvider and an SdkConfig on each get
 * call. It hands both, together with the stored SdkModule2, to provideUi. provideUi calls the
 * module's provideConsentProvider with those values and rejects a null result.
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
public final class UiProviderFactory implements Factory<UiProvider> {
  private final SdkModule2 module;

  private final Provider<DidomiConfigProvider> didomiConfigProviderProvider;

  private final Provider<SdkConfig> sdkConfigProvider;

  public UiProviderFactory(SdkModule2 module,
      Provider<DidomiConfigProvider> didomiConfigProviderProvider,
      Provider<SdkConfig> sdkConfigProvider) {
    this.module = module;
    this.didomiConfigProviderProvider = didomiConfigProviderProvider;
    this.sdkConfigProvider = sdkConfigProvider;
  }

  @Override
  public UiProvider get() {
    // Both providers are asked again on every call; this factory caches nothing.
    return provideUi(module, didomiConfigProviderProvider.get(), sdkConfigProvider.get());
  }

  public static UiProviderFactory create(SdkModule2 module,
      Provider<DidomiConfigProvider> didomiConfigProviderProvider,
      Provider<SdkConfig> sdkConfigProvider) {
    return new UiProviderFactory(module, didomiConfigProviderProvider, sdkConfigProvider);
  }

  public static UiProvider provideUi(SdkModule2 instance,
      DidomiConfigProvider didomiConfigProvider, SdkConfig sdkConfig) {
    // The config provider comes first, then the SdkConfig. A UiProvider returned from here is
    // never null, since a null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideConsentProvider(didomiConfigProvider, sdkConfig));
  }
}
