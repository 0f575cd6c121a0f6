/*
 * Dagger factory that asks SdkModule2.provideLogoProvider for a LogoProvider, passing it an
 * SdkConfig, a DidomiConfigProvider, a BitmapLoader and a CoroutineDispatcher. The module is held
 * directly. The other four inputs are held as providers and resolved only when get runs. get
 * resolves them in field order and delegates to the static provideLogoProvider, which also rejects
 * a null result.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("io.didomi.sdk.core.annotation.IoDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProvidesLogoProviderFactory implements Factory<LogoProvider> {
  private final SdkModule2 module;

  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<DidomiConfigProvider> didomiConfigProviderProvider;

  private final Provider<BitmapLoader> bitmapLoaderProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ProvidesLogoProviderFactory(SdkModule2 module, Provider<SdkConfig> sdkConfigProvider,
      Provider<DidomiConfigProvider> didomiConfigProviderProvider,
      Provider<BitmapLoader> bitmapLoaderProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.sdkConfigProvider = sdkConfigProvider;
    this.didomiConfigProviderProvider = didomiConfigProviderProvider;
    this.bitmapLoaderProvider = bitmapLoaderProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LogoProvider get() {
    // Each call resolves all four providers again. If one of them throws, the module method is
    // never reached and no LogoProvider is built.
    return provideLogoProvider(module, sdkConfigProvider.get(), didomiConfigProviderProvider.get(), bitmapLoaderProvider.get(), dispatcherProvider.get());
  }

  public static ProvidesLogoProviderFactory create(SdkModule2 module,
      Provider<SdkConfig> sdkConfigProvider,
      Provider<DidomiConfigProvider> didomiConfigProviderProvider,
      Provider<BitmapLoader> bitmapLoaderProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ProvidesLogoProviderFactory(module, sdkConfigProvider, didomiConfigProviderProvider, bitmapLoaderProvider, dispatcherProvider);
  }

  public static LogoProvider provideLogoProvider(SdkModule2 instance, SdkConfig sdkConfig,
      DidomiConfigProvider didomiConfigProvider, BitmapLoader bitmapLoader,
      CoroutineDispatcher dispatcher) {
    // Throws NullPointerException if the module method returns null, so a LogoProvider handed out
    // through this path is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideLogoProvider(sdkConfig, didomiConfigProvider, bitmapLoader, dispatcher));
  }
}
