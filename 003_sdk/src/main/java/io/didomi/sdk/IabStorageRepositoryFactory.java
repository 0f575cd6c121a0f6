/*
 * Supplies the ConsentStorage binding by handing the SdkConfigLoader from its provider to
 * AppModule.provideIabStorageRepository. get() and the static proxy share one path, so both apply
 * the same null check.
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
public final class IabStorageRepositoryFactory implements Factory<ConsentStorage> {
  private final AppModule module;

  private final Provider<SdkConfigLoader> sdkConfigLoaderProvider;

  public IabStorageRepositoryFactory(AppModule module,
      Provider<SdkConfigLoader> sdkConfigLoaderProvider) {
    this.module = module;
    this.sdkConfigLoaderProvider = sdkConfigLoaderProvider;
  }

  @Override
  public ConsentStorage get() {
    return proxyProvideIabStorageRepository(module, sdkConfigLoaderProvider.get());
  }

  public static IabStorageRepositoryFactory create(AppModule module,
      Provider<SdkConfigLoader> sdkConfigLoaderProvider) {
    return new IabStorageRepositoryFactory(module, sdkConfigLoaderProvider);
  }

  public static ConsentStorage proxyProvideIabStorageRepository(AppModule instance,
      SdkConfigLoader sdkConfigLoader) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null ConsentStorage never reaches a caller.
    return Preconditions.checkNotNullFromProvides(instance.provideIabStorageRepository(sdkConfigLoader));
  }
}
