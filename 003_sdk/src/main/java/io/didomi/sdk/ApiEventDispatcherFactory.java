/*
 * Supplies ApiEventsRepository instances to Dagger from eight providers. The constructor only
 * stores the providers. get() resolves each one once and passes the values to newInstance, which
 * calls the repository constructor with the same arguments in the same order. create only wraps
 * the constructor. The CoroutineDispatcher it receives is the one qualified as IoDispatcher, as
 * the class annotations record.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The Singleton scope is only recorded as metadata. get() builds a new repository every time it is
 * called, so sharing one instance depends on whatever caches this factory's result.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("io.didomi.sdk.core.annotation.IoDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiEventDispatcherFactory implements Factory<io.didomi.sdk.apiEvents.ApiEventsRepository> {
  // Each provider's generic type, not its field name, says what it supplies. Its position in get()
  // decides which constructor parameter it fills.
  private final Provider<io.didomi.sdk.apiEvents.ApiEventFactory> apiEventQueueProvider;

  private final Provider<SdkConfig> consentStoreProvider;

  private final Provider<ConnectivityHelper> sdkConfigProvider;

  private final Provider<ConfigurationProvider> sessionManagerProvider;

  private final Provider<DcsManager> policyProvider;

  private final Provider<ConsentDataRepository> vendorPolicyProvider;

  private final Provider<HttpClient> eventBusProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ApiEventDispatcherFactory(
      Provider<io.didomi.sdk.apiEvents.ApiEventFactory> apiEventQueueProvider,
      Provider<SdkConfig> consentStoreProvider, Provider<ConnectivityHelper> sdkConfigProvider,
      Provider<ConfigurationProvider> sessionManagerProvider, Provider<DcsManager> policyProvider,
      Provider<ConsentDataRepository> vendorPolicyProvider, Provider<HttpClient> eventBusProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.apiEventQueueProvider = apiEventQueueProvider;
    this.consentStoreProvider = consentStoreProvider;
    this.sdkConfigProvider = sdkConfigProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.policyProvider = policyProvider;
    this.vendorPolicyProvider = vendorPolicyProvider;
    this.eventBusProvider = eventBusProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public io.didomi.sdk.apiEvents.ApiEventsRepository get() {
    // Providers are resolved left to right on every call. If the binding behind any of them is
    // unscoped, that dependency is created afresh for each repository built here.
    return newInstance(apiEventQueueProvider.get(), consentStoreProvider.get(), sdkConfigProvider.get(), sessionManagerProvider.get(), policyProvider.get(), vendorPolicyProvider.get(), eventBusProvider.get(), ioDispatcherProvider.get());
  }

  public static ApiEventDispatcherFactory create(
      Provider<io.didomi.sdk.apiEvents.ApiEventFactory> apiEventQueueProvider,
      Provider<SdkConfig> consentStoreProvider, Provider<ConnectivityHelper> sdkConfigProvider,
      Provider<ConfigurationProvider> sessionManagerProvider, Provider<DcsManager> policyProvider,
      Provider<ConsentDataRepository> vendorPolicyProvider, Provider<HttpClient> eventBusProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ApiEventDispatcherFactory(apiEventQueueProvider, consentStoreProvider, sdkConfigProvider, sessionManagerProvider, policyProvider, vendorPolicyProvider, eventBusProvider, ioDispatcherProvider);
  }

  // Lets the repository be built from dependencies already at hand, without providers. All eight
  // values go through by position, so this order must stay in step with the ApiEventsRepository
  // constructor.
  public static io.didomi.sdk.apiEvents.ApiEventsRepository newInstance(
      io.didomi.sdk.apiEvents.ApiEventFactory apiEventQueue, SdkConfig consentConfiguration,
      ConnectivityHelper configurationRepository, ConfigurationProvider sessionManager,
      DcsManager policy, ConsentDataRepository vendorPolicy, HttpClient eventBus,
      CoroutineDispatcher ioDispatcher) {
    return new io.didomi.sdk.apiEvents.ApiEventsRepository(apiEventQueue, consentConfiguration, configurationRepository, sessionManager, policy, vendorPolicy, eventBus, ioDispatcher);
  }
}
