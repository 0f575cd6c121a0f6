/*
 * Dagger factory that builds an ApiEventsRepository by asking ApiEventModule for one, passing five
 * dependencies pulled from their providers. The constructor and create() only store the module and
 * providers, so no dependency is resolved until get() runs. get() reads every provider again on
 * each call and hands the results to the static provide method. That method delegates to the
 * module and uses Preconditions to turn a null result into a NullPointerException. The factory
 * keeps no result, so each get() calls the module again.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.apiEvents.ApiEventsFactory;
import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.remote.ConnectivityHelper;
import io.didomi.sdk.remote.HttpRequestHelper;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class ApiEventModule_ProvideApiEventsRepository$android_releaseFactory implements Factory<ApiEventsRepository> {
  // The module whose method does the actual construction. It is kept for every get() call.
  private final ApiEventModule module;

  private final Provider<ApiEventsFactory> apiEventsFactoryProvider;

  private final Provider<ConnectivityHelper> connectivityHelperProvider;

  private final Provider<ContextHelper> contextHelperProvider;

  private final Provider<HttpRequestHelper> httpRequestHelperProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public ApiEventModule_ProvideApiEventsRepository$android_releaseFactory(ApiEventModule module,
      Provider<ApiEventsFactory> apiEventsFactoryProvider,
      Provider<ConnectivityHelper> connectivityHelperProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.apiEventsFactoryProvider = apiEventsFactoryProvider;
    this.connectivityHelperProvider = connectivityHelperProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.httpRequestHelperProvider = httpRequestHelperProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public ApiEventsRepository get() {
    // Arguments are evaluated left to right, so the providers run in parameter order before the
    // module method is called. If any provider throws, the module is never reached.
    return provideApiEventsRepository$android_release(module, apiEventsFactoryProvider.get(), connectivityHelperProvider.get(), contextHelperProvider.get(), httpRequestHelperProvider.get(), coroutineDispatcherProvider.get());
  }

  // Static entry point that only wraps the given module and providers. Nothing is resolved here.
  public static ApiEventModule_ProvideApiEventsRepository$android_releaseFactory create(
      ApiEventModule module, Provider<ApiEventsFactory> apiEventsFactoryProvider,
      Provider<ConnectivityHelper> connectivityHelperProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new ApiEventModule_ProvideApiEventsRepository$android_releaseFactory(module, apiEventsFactoryProvider, connectivityHelperProvider, contextHelperProvider, httpRequestHelperProvider, coroutineDispatcherProvider);
  }

  // Usable without a factory object when the caller already holds all five dependencies.
  // checkNotNullFromProvides throws if the module returns null.
  public static ApiEventsRepository provideApiEventsRepository$android_release(ApiEventModule instance,
      ApiEventsFactory apiEventsFactory, ConnectivityHelper connectivityHelper,
      ContextHelper contextHelper, HttpRequestHelper httpRequestHelper,
      CoroutineDispatcher coroutineDispatcher) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiEventsRepository$android_release(apiEventsFactory, connectivityHelper, contextHelper, httpRequestHelper, coroutineDispatcher));
  }
}
