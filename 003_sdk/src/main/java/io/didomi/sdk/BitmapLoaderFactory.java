/*
 * Builds BitmapLoader instances, each from a coroutine dispatcher bound under the IoDispatcher
 * qualifier. The get method pulls a dispatcher from the provider on every call and hands it to
 * newInstance. The scope metadata is empty and no instance is kept here, so each get returns a new
 * loader.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("io.didomi.sdk.core.annotation.IoDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BitmapLoaderFactory implements Factory<BitmapLoader> {
  // The provider is kept rather than its value, so the dispatcher is resolved only when a loader
  // is requested.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public BitmapLoaderFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public BitmapLoader get() {
    return newInstance(dispatcherProvider.get());
  }

  public static BitmapLoaderFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BitmapLoaderFactory(dispatcherProvider);
  }

  public static BitmapLoader newInstance(CoroutineDispatcher dispatcher) {
    return new BitmapLoader(dispatcher);
  }
}
