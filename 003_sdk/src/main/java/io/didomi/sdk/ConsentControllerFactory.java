/*
 * Dagger factory that builds a SyncService from three providers. get() pulls an SdkConfig, a
 * DidomiConfigProvider and an HttpClient from them in that order and passes them to the
 * SyncService constructor through newConsentController. create wires the providers in, and
 * newConsentController can also be called on its own with ready-made instances.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConsentControllerFactory implements Factory<SyncService> {
  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<DidomiConfigProvider> didomiProvider;

  private final Provider<HttpClient> consentRepositoryProvider;

  public ConsentControllerFactory(Provider<SdkConfig> sdkConfigProvider,
      Provider<DidomiConfigProvider> didomiProvider,
      Provider<HttpClient> consentRepositoryProvider) {
    this.sdkConfigProvider = sdkConfigProvider;
    this.didomiProvider = didomiProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
  }

  // No instance is kept, so each call resolves the three providers again and constructs a new
  // SyncService. The class does no caching despite the Singleton scope recorded above.
  @Override
  public SyncService get() {
    return newConsentController(sdkConfigProvider.get(), didomiProvider.get(), consentRepositoryProvider.get());
  }

  public static ConsentControllerFactory create(Provider<SdkConfig> sdkConfigProvider,
      Provider<DidomiConfigProvider> didomiProvider,
      Provider<HttpClient> consentRepositoryProvider) {
    return new ConsentControllerFactory(sdkConfigProvider, didomiProvider, consentRepositoryProvider);
  }

  public static SyncService newConsentController(SdkConfig sdkConfig,
      DidomiConfigProvider didomi, HttpClient consentRepository) {
    return new SyncService(sdkConfig, didomi, consentRepository);
  }
}
