/*
 * Produces ConsentTokenManager objects from five dependencies: the SDK configuration, consent
 * storage, the organization user repository, the consent data repository and a SharedPreferences
 * instance. Each is held as a provider and resolved only when get() runs. The results go to
 * newInstance(), which invokes the manager's constructor with them in the same order. create()
 * builds the factory from the providers, and newInstance() builds a manager straight from ready
 * values.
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
public final class PreferencesBackedFactory implements Factory<ConsentTokenManager> {
  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<ConsentStorage> consentStorageProvider;

  private final Provider<OrganizationUserRepository> organizationUserRepositoryProvider;

  private final Provider<ConsentDataRepository> consentDataRepositoryProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Stores the providers without calling them, so none of the five dependencies is created while
   * the factory is being wired.
   */
  public PreferencesBackedFactory(Provider<SdkConfig> sdkConfigProvider,
      Provider<ConsentStorage> consentStorageProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.sdkConfigProvider = sdkConfigProvider;
    this.consentStorageProvider = consentStorageProvider;
    this.organizationUserRepositoryProvider = organizationUserRepositoryProvider;
    this.consentDataRepositoryProvider = consentDataRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ConsentTokenManager get() {
    // Resolves all five providers left to right and builds a new manager each time. If any
    // provider throws, the call aborts before the constructor runs.
    return newInstance(sdkConfigProvider.get(), consentStorageProvider.get(),
        organizationUserRepositoryProvider.get(), consentDataRepositoryProvider.get(),
        preferencesProvider.get());
  }

  public static PreferencesBackedFactory create(Provider<SdkConfig> sdkConfigProvider,
      Provider<ConsentStorage> consentStorageProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesBackedFactory(sdkConfigProvider, consentStorageProvider,
        organizationUserRepositoryProvider, consentDataRepositoryProvider, preferencesProvider);
  }

  public static ConsentTokenManager newInstance(SdkConfig sdkConfig,
      ConsentStorage consentStorage, OrganizationUserRepository organizationUserRepository,
      ConsentDataRepository consentDataRepository, SharedPreferences preferences) {
    // The argument order must match the ConsentTokenManager constructor. All five parameter types
    // differ, so the compiler rejects a swapped pair.
    return new ConsentTokenManager(sdkConfig, consentStorage, organizationUserRepository,
        consentDataRepository, preferences);
  }
}
