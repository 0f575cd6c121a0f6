/*
 * Dagger factory that constructs a ConsentStatusRepository directly, with no module. get()
 * resolves an SdkConfig, a ConsentDataRepository and a ConsentTokenManager from its providers and
 * forwards them to newPurposeController, which calls the constructor in that same argument order.
 * create only wraps the three providers in a new factory.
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
public final class PurposeControllerFactory implements Factory<ConsentStatusRepository> {
  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<ConsentDataRepository> consentStateProvider;

  private final Provider<ConsentTokenManager> modelStoreProvider;

  public PurposeControllerFactory(Provider<SdkConfig> sdkConfigProvider,
      Provider<ConsentDataRepository> consentStateProvider,
      Provider<ConsentTokenManager> modelStoreProvider) {
    this.sdkConfigProvider = sdkConfigProvider;
    this.consentStateProvider = consentStateProvider;
    this.modelStoreProvider = modelStoreProvider;
  }

  // Each call builds a new ConsentStatusRepository and nothing is cached here, so repeated calls
  // on the same factory yield distinct objects.
  @Override
  public ConsentStatusRepository get() {
    return newPurposeController(sdkConfigProvider.get(), consentStateProvider.get(), modelStoreProvider.get());
  }

  public static PurposeControllerFactory create(Provider<SdkConfig> sdkConfigProvider,
      Provider<ConsentDataRepository> consentStateProvider,
      Provider<ConsentTokenManager> modelStoreProvider) {
    return new PurposeControllerFactory(sdkConfigProvider, consentStateProvider, modelStoreProvider);
  }

  public static ConsentStatusRepository newPurposeController(SdkConfig sdkConfig,
      ConsentDataRepository consentState, ConsentTokenManager modelStore) {
    return new ConsentStatusRepository(sdkConfig, consentState, modelStore);
  }
}
