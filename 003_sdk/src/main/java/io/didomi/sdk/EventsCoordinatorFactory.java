/*
 * Dagger factory that produces a JavaScriptEvaluator through DidomiModule.provideStorageProvider,
 * from an SdkConfigLoader and a CoroutineDispatcher. get() resolves both providers, hands the
 * values and the module to the static provideEventsCoordinator, and null-checks the result.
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
public final class EventsCoordinatorFactory implements Factory<JavaScriptEvaluator> {
  private final DidomiModule module;

  private final Provider<SdkConfigLoader> sdkConfigLoaderProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public EventsCoordinatorFactory(DidomiModule module, Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.sdkConfigLoaderProvider = sdkConfigLoaderProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static EventsCoordinatorFactory create(DidomiModule module,
      Provider<SdkConfigLoader> sdkConfigLoaderProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new EventsCoordinatorFactory(module, sdkConfigLoaderProvider, dispatcherProvider);
  }

  /**
   * The module method's return value goes through checkNotNullFromProvides. A null return becomes
   * a NullPointerException here instead of later at the point of use.
   */
  public static JavaScriptEvaluator provideEventsCoordinator(DidomiModule instance,
      SdkConfigLoader sdkConfigLoader, CoroutineDispatcher dispatcher) {
    return Preconditions.checkNotNullFromProvides(instance.provideStorageProvider(sdkConfigLoader, dispatcher));
  }

  @Override
  public JavaScriptEvaluator get() {
    // Each call resolves both providers again and asks the module for a new evaluator; no result
    // is cached here.
    return provideEventsCoordinator(module, sdkConfigLoaderProvider.get(), dispatcherProvider.get());
  }
}
