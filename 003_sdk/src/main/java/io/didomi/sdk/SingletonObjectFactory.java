/*
 * Dagger factory that builds a DcsManager from nine providers. The constructor and create only
 * store the providers; no dependency is resolved until get. get reads each provider once and hands
 * the results to newInstance, the single place that calls the DcsManager constructor. The
 * singleton scope is recorded here only as metadata: get itself keeps no instance and builds a new
 * DcsManager on every call.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SingletonObjectFactory implements Factory<DcsManager> {
  private final  Provider<SdkConfig> sdkConfigProvider;

  private final  Provider<EventDispatcher> eventDispatcherProvider;

  private final  Provider<OrganizationUserRepository> organizationUserRepositoryProvider;

  private final  Provider<ConsentTokenManager> consentTokenManagerProvider;

  private final  Provider<UserIdStore> userIdStoreProvider;

  private final  Provider<DcsEncoder> dcsEncoderProvider;

  private final  Provider<SharedPreferences> sharedPreferencesProvider;

  private final  Provider<DidomiConfigProvider> didomiConfigProviderProvider;

  private final  Provider<HttpClient> httpClientProvider;

  /**
   * Only stores the providers; none of them is called here, so building the factory does not need
   * any dependency to be available yet.
   */
  public SingletonObjectFactory(Provider<SdkConfig> sdkConfigProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider,
      Provider<ConsentTokenManager> consentTokenManagerProvider,
      Provider<UserIdStore> userIdStoreProvider,
      Provider<DcsEncoder> dcsEncoderProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DidomiConfigProvider> didomiConfigProviderProvider,
      Provider<HttpClient> httpClientProvider) {
    this.sdkConfigProvider = sdkConfigProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.organizationUserRepositoryProvider = organizationUserRepositoryProvider;
    this.consentTokenManagerProvider = consentTokenManagerProvider;
    this.userIdStoreProvider = userIdStoreProvider;
    this.dcsEncoderProvider = dcsEncoderProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.didomiConfigProviderProvider = didomiConfigProviderProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public DcsManager get() {
    // Providers are read left to right in the same order as the DcsManager constructor parameters;
    // if one throws, the later providers are never read and no DcsManager is built.
    return newInstance(sdkConfigProvider.get(), eventDispatcherProvider.get(), organizationUserRepositoryProvider.get(), consentTokenManagerProvider.get(), userIdStoreProvider.get(), dcsEncoderProvider.get(), sharedPreferencesProvider.get(), didomiConfigProviderProvider.get(), httpClientProvider.get());
  }

  /**
   * Static equivalent of the constructor; like it, it calls no provider, so it only wires the
   * factory and does no dependency work.
   */
  public static SingletonObjectFactory create(Provider<SdkConfig> sdkConfigProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider,
      Provider<ConsentTokenManager> consentTokenManagerProvider,
      Provider<UserIdStore> userIdStoreProvider,
      Provider<DcsEncoder> dcsEncoderProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DidomiConfigProvider> didomiConfigProviderProvider,
      Provider<HttpClient> httpClientProvider) {
    return new SingletonObjectFactory(sdkConfigProvider, eventDispatcherProvider, organizationUserRepositoryProvider, consentTokenManagerProvider, userIdStoreProvider, dcsEncoderProvider, sharedPreferencesProvider, didomiConfigProviderProvider, httpClientProvider);
  }

  /**
   * Takes values that are already resolved, so a DcsManager can be built without any provider; get
   * routes through this method, which keeps a single construction path for both uses.
   */
  public static DcsManager newInstance(SdkConfig sdkConfig, EventDispatcher eventDispatcher,
      OrganizationUserRepository organizationUserRepository, ConsentTokenManager consentTokenManager,
      UserIdStore userIdStore, DcsEncoder dcsEncoder, SharedPreferences sharedPreferences,
      DidomiConfigProvider didomiConfigProvider, HttpClient httpClient) {
    return new DcsManager(sdkConfig, eventDispatcher, organizationUserRepository, consentTokenManager, userIdStore, dcsEncoder, sharedPreferences, didomiConfigProvider, httpClient);
  }
}
