/*
 * Supplies ApiEventFactory instances to Dagger from ten providers, the last of them an Android
 * SharedPreferences. get() resolves every provider once and forwards the values to newInstance,
 * which calls the ApiEventFactory constructor by position. create only wraps the constructor.
 * ApiEventFactory is also the type of the first provider that ApiEventDispatcherFactory takes.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No qualifier is recorded, so each dependency is matched by type alone. The Singleton scope is
 * metadata only, and get() itself never reuses an instance.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiEventQueueFactory implements Factory<io.didomi.sdk.apiEvents.ApiEventFactory> {
  // Names such as loggerProvider or clockProvider differ from the types they hold (DcsManager,
  // UserIdStore). When changing the wiring, follow the generic types, not the names.
  private final Provider<SdkConfig> consentStoreProvider;

  private final Provider<DcsManager> loggerProvider;

  private final Provider<GoogleAdditionalConsentStore> apiClientProvider;

  private final Provider<ConsentStorage> trackerProvider;

  private final Provider<OrganizationUserRepository> networkClientProvider;

  private final Provider<ConsentTokenManager> databaseProvider;

  private final Provider<UserAgentProvider> schedulerProvider;

  private final Provider<UserIdStore> clockProvider;

  private final Provider<ConfigurationProvider> sessionManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ApiEventQueueFactory(Provider<SdkConfig> consentStoreProvider,
      Provider<DcsManager> loggerProvider,
      Provider<GoogleAdditionalConsentStore> apiClientProvider,
      Provider<ConsentStorage> trackerProvider,
      Provider<OrganizationUserRepository> networkClientProvider,
      Provider<ConsentTokenManager> databaseProvider,
      Provider<UserAgentProvider> schedulerProvider, Provider<UserIdStore> clockProvider,
      Provider<ConfigurationProvider> sessionManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.consentStoreProvider = consentStoreProvider;
    this.loggerProvider = loggerProvider;
    this.apiClientProvider = apiClientProvider;
    this.trackerProvider = trackerProvider;
    this.networkClientProvider = networkClientProvider;
    this.databaseProvider = databaseProvider;
    this.schedulerProvider = schedulerProvider;
    this.clockProvider = clockProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public io.didomi.sdk.apiEvents.ApiEventFactory get() {
    // A call resolves the ten providers in field order and passes them straight on. Reordering
    // them here without reordering newInstance and the ApiEventFactory constructor breaks the
    // positional match.
    return newInstance(consentStoreProvider.get(), loggerProvider.get(), apiClientProvider.get(), trackerProvider.get(), networkClientProvider.get(), databaseProvider.get(), schedulerProvider.get(), clockProvider.get(), sessionManagerProvider.get(), sharedPreferencesProvider.get());
  }

  // Takes the same providers in the same order as the constructor. It adds nothing but a static
  // way to build the factory.
  public static ApiEventQueueFactory create(Provider<SdkConfig> consentStoreProvider,
      Provider<DcsManager> loggerProvider,
      Provider<GoogleAdditionalConsentStore> apiClientProvider,
      Provider<ConsentStorage> trackerProvider,
      Provider<OrganizationUserRepository> networkClientProvider,
      Provider<ConsentTokenManager> databaseProvider,
      Provider<UserAgentProvider> schedulerProvider, Provider<UserIdStore> clockProvider,
      Provider<ConfigurationProvider> sessionManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ApiEventQueueFactory(consentStoreProvider, loggerProvider, apiClientProvider, trackerProvider, networkClientProvider, databaseProvider, schedulerProvider, clockProvider, sessionManagerProvider, sharedPreferencesProvider);
  }

  // The parameter names differ again from the field names. Only position links each argument to
  // the ApiEventFactory constructor.
  public static io.didomi.sdk.apiEvents.ApiEventFactory newInstance(
      SdkConfig consentConfiguration, DcsManager dcsManager, GoogleAdditionalConsentStore apiClient,
      ConsentStorage tracker, OrganizationUserRepository networkClient,
      ConsentTokenManager database, UserAgentProvider scheduler, UserIdStore clock,
      ConfigurationProvider sessionManager, SharedPreferences sharedPreferences) {
    return new io.didomi.sdk.apiEvents.ApiEventFactory(consentConfiguration, dcsManager, apiClient, tracker, networkClient, database, scheduler, clock, sessionManager, sharedPreferences);
  }
}
