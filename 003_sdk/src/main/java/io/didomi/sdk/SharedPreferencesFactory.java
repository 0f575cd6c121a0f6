/*
 * Creates a GoogleAdditionalConsentStore from four dependencies: the SDK configuration, the
 * consent data repository, the consent status repository and shared preferences. The constructor
 * and create only store the four providers, so nothing is resolved until get runs. get then pulls
 * one value from each provider and hands them to newInstance, which passes them to the store's
 * constructor in the same order.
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
public final class SharedPreferencesFactory implements Factory<GoogleAdditionalConsentStore> {
  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<ConsentDataRepository> consentDataRepositoryProvider;

  private final Provider<ConsentStatusRepository> consentStatusRepositoryProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public SharedPreferencesFactory(Provider<SdkConfig> sdkConfigProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<ConsentStatusRepository> consentStatusRepositoryProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.sdkConfigProvider = sdkConfigProvider;
    this.consentDataRepositoryProvider = consentDataRepositoryProvider;
    this.consentStatusRepositoryProvider = consentStatusRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static SharedPreferencesFactory create(Provider<SdkConfig> sdkConfigProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<ConsentStatusRepository> consentStatusRepositoryProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new SharedPreferencesFactory(sdkConfigProvider, consentDataRepositoryProvider,
        consentStatusRepositoryProvider, preferencesProvider);
  }

  /**
   * Takes values that are already resolved, so a caller that holds all four dependencies can build
   * a store without any providers.
   */
  public static GoogleAdditionalConsentStore newInstance(SdkConfig sdkConfig,
      ConsentDataRepository consentDataRepository,
      ConsentStatusRepository consentStatusRepository, SharedPreferences preferences) {
    return new GoogleAdditionalConsentStore(sdkConfig, consentDataRepository,
        consentStatusRepository, preferences);
  }

  @Override
  public GoogleAdditionalConsentStore get() {
    // Queries the providers in constructor argument order on every call. Each get therefore builds
    // a new store from whatever the providers return at that moment.
    return newInstance(sdkConfigProvider.get(), consentDataRepositoryProvider.get(),
        consentStatusRepositoryProvider.get(), preferencesProvider.get());
  }
}
