/*
 * Supplies a RemoteFilesHelper through HelpersModule.provideSdkController. Its inputs are an
 * Android Context, a ConnectivityHelper, an HttpClient and the CoroutineDispatcher qualified as
 * IoDispatcher. get() resolves the four providers and hands them, with the module, to
 * provideSdkController, which null-checks the module's result.
 */
package io.didomi.sdk;

import android.content.Context;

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
    "rawtypes"
})
public final class SdkControllerFactory implements Factory<RemoteFilesHelper> {
  // The module is a fixed object used on every call. Any state it keeps is therefore shared by
  // every RemoteFilesHelper built here.
  private final HelpersModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityHelper> configProvider;

  private final Provider<HttpClient> eventBusProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public SdkControllerFactory(HelpersModule module, Provider<Context> contextProvider,
      Provider<ConnectivityHelper> configProvider, Provider<HttpClient> eventBusProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.eventBusProvider = eventBusProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public RemoteFilesHelper get() {
    // Context is resolved first, then configProvider, eventBusProvider and the dispatcher,
    // matching the parameter order of provideSdkController.
    return provideSdkController(module, contextProvider.get(), configProvider.get(), eventBusProvider.get(), ioDispatcherProvider.get());
  }

  public static SdkControllerFactory create(HelpersModule module,
      Provider<Context> contextProvider, Provider<ConnectivityHelper> configProvider,
      Provider<HttpClient> eventBusProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SdkControllerFactory(module, contextProvider, configProvider, eventBusProvider, ioDispatcherProvider);
  }

  // A null from the module method becomes a NullPointerException here, so no null
  // RemoteFilesHelper is ever returned.
  public static RemoteFilesHelper provideSdkController(HelpersModule instance, Context context,
      ConnectivityHelper configurationRepository, HttpClient eventBus,
      CoroutineDispatcher ioDispatcher) {
    return Preconditions.checkNotNullFromProvides(instance.provideSdkController(context, configurationRepository, eventBus, ioDispatcher));
  }
}
