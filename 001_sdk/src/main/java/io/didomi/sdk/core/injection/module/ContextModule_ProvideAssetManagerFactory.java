/*
 * Dagger factory that gets the AssetManager from ContextModule on every get(), with no caching in
 * this class. The module's result is cast to AssetManager and checked by Preconditions, so a null
 * from the module throws NullPointerException.
 */
package io.didomi.sdk.core.injection.module;

import android.content.res.AssetManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ContextModule_ProvideAssetManagerFactory implements Factory<AssetManager> {
  private final ContextModule module;

  public ContextModule_ProvideAssetManagerFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public AssetManager get() {
    return provideAssetManager(module);
  }

  public static ContextModule_ProvideAssetManagerFactory create(ContextModule module) {
    return new ContextModule_ProvideAssetManagerFactory(module);
  }

  // Static path usable without a factory object; only the module instance is needed.
  public static AssetManager provideAssetManager(ContextModule instance) {
    return Preconditions.checkNotNullFromProvides((AssetManager) instance.provideAssetManager());
  }
}
