/*
 * Builds UserStatusManager instances for Dagger from ten providers, one for each constructor
 * argument. The component hands the providers to create or the constructor. Each get call then
 * pulls a value from every provider and passes them to newInstance, which calls the
 * UserStatusManager constructor. The singleton scope metadata lets the component cache the result,
 * while the factory itself keeps no built instance between calls.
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
public final class ConsentManagerFactory implements Factory<UserStatusManager> {
  /**
   * Each provider field feeds one UserStatusManager constructor parameter by position. The
   * argument order in get and newInstance must stay aligned with that constructor, whatever the
   * field is called.
   */
  private final Provider<SdkConfigLoader> coreProvider;

  private final Provider<GoogleAdditionalConsentStore> configProvider;

  private final Provider<DcsManager> eventsProvider;

  private final Provider<GppManager> consentProvider;

  private final Provider<ConsentStorage> vendorsProvider;

  private final Provider<ConsentStatusRepository> purposesProvider;

  private final Provider<ConsentTokenManager> storageProvider;

  private final Provider<UserIdStore> translationsProvider;

  private final Provider<ConsentDataRepository> remoteConfigProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public ConsentManagerFactory(Provider<SdkConfigLoader> coreProvider,
      Provider<GoogleAdditionalConsentStore> configProvider, Provider<DcsManager> eventsProvider,
      Provider<GppManager> consentProvider, Provider<ConsentStorage> vendorsProvider,
      Provider<ConsentStatusRepository> purposesProvider,
      Provider<ConsentTokenManager> storageProvider, Provider<UserIdStore> translationsProvider,
      Provider<ConsentDataRepository> remoteConfigProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.coreProvider = coreProvider;
    this.configProvider = configProvider;
    this.eventsProvider = eventsProvider;
    this.consentProvider = consentProvider;
    this.vendorsProvider = vendorsProvider;
    this.purposesProvider = purposesProvider;
    this.storageProvider = storageProvider;
    this.translationsProvider = translationsProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UserStatusManager get() {
    // Every provider is asked for its value on each call, left to right in constructor order. If
    // one of them throws, the later providers are not called and no manager is built.
    return newInstance(coreProvider.get(), configProvider.get(), eventsProvider.get(), consentProvider.get(), vendorsProvider.get(), purposesProvider.get(), storageProvider.get(), translationsProvider.get(), remoteConfigProvider.get(), preferencesProvider.get());
  }

  public static ConsentManagerFactory create(Provider<SdkConfigLoader> coreProvider,
      Provider<GoogleAdditionalConsentStore> configProvider, Provider<DcsManager> eventsProvider,
      Provider<GppManager> consentProvider, Provider<ConsentStorage> vendorsProvider,
      Provider<ConsentStatusRepository> purposesProvider,
      Provider<ConsentTokenManager> storageProvider, Provider<UserIdStore> translationsProvider,
      Provider<ConsentDataRepository> remoteConfigProvider,
      Provider<SharedPreferences> preferencesProvider) {
    // Static entry point that does the same as the constructor. It stores the providers without
    // calling any of them, so no dependency is resolved until get runs.
    return new ConsentManagerFactory(coreProvider, configProvider, eventsProvider, consentProvider, vendorsProvider, purposesProvider, storageProvider, translationsProvider, remoteConfigProvider, preferencesProvider);
  }

  public static UserStatusManager newInstance(SdkConfigLoader core,
      GoogleAdditionalConsentStore config, DcsManager events, GppManager consent,
      ConsentStorage vendors, ConsentStatusRepository purposes, ConsentTokenManager storage,
      UserIdStore translations, ConsentDataRepository remoteConfig,
      SharedPreferences preferences) {
    // Takes plain values rather than providers, so a caller that already holds all ten
    // dependencies can build the manager directly. No null checks are made here.
    return new UserStatusManager(core, config, events, consent, vendors, purposes, storage, translations, remoteConfig, preferences);
  }
}
