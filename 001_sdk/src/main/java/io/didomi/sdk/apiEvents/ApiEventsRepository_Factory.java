/*
 * Dagger factory that builds an ApiEventsRepository from five providers: events factory,
 * connectivity helper, context helper, HTTP request helper and coroutine dispatcher. The
 * constructor stores the providers, and get() resolves each one on every call and hands the values
 * to newInstance. create wraps providers in a new factory, and newInstance constructs the
 * repository from ready instances.
 */
package io.didomi.sdk.apiEvents;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.remote.ConnectivityHelper;
import io.didomi.sdk.remote.HttpRequestHelper;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiEventsRepository_Factory implements Factory<ApiEventsRepository> {
  // The events factory can itself come from ApiEventsFactory_Factory, chaining the two generated
  // factories.
  private final Provider<ApiEventsFactory> apiEventsFactoryProvider;

  private final Provider<ConnectivityHelper> connectivityHelperProvider;

  private final Provider<ContextHelper> contextHelperProvider;

  private final Provider<HttpRequestHelper> httpRequestHelperProvider;

  // The dispatcher is injected rather than fixed, so the coroutine context the repository receives
  // is chosen by whoever supplies this provider.
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public ApiEventsRepository_Factory(Provider<ApiEventsFactory> apiEventsFactoryProvider,
      Provider<ConnectivityHelper> connectivityHelperProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.apiEventsFactoryProvider = apiEventsFactoryProvider;
    this.connectivityHelperProvider = connectivityHelperProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.httpRequestHelperProvider = httpRequestHelperProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // Each call resolves all five providers afresh, so every returned repository gets whatever
  // instances those providers hand out at that moment.
  @Override
  public ApiEventsRepository get() {
    return newInstance(apiEventsFactoryProvider.get(), connectivityHelperProvider.get(), contextHelperProvider.get(), httpRequestHelperProvider.get(), coroutineDispatcherProvider.get());
  }

  public static ApiEventsRepository_Factory create(
      Provider<ApiEventsFactory> apiEventsFactoryProvider,
      Provider<ConnectivityHelper> connectivityHelperProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new ApiEventsRepository_Factory(apiEventsFactoryProvider, connectivityHelperProvider, contextHelperProvider, httpRequestHelperProvider, coroutineDispatcherProvider);
  }

  // The parameter order mirrors the ApiEventsRepository constructor call below and must stay
  // aligned with it.
  public static ApiEventsRepository newInstance(ApiEventsFactory apiEventsFactory,
      ConnectivityHelper connectivityHelper, ContextHelper contextHelper,
      HttpRequestHelper httpRequestHelper, CoroutineDispatcher coroutineDispatcher) {
    return new ApiEventsRepository(apiEventsFactory, connectivityHelper, contextHelper, httpRequestHelper, coroutineDispatcher);
  }
}
