/*
 * Dagger factory for the HttpClient: get() resolves a UserAgentProvider and passes it, with the
 * DidomiModule2 held in a field, to provideConsentRepository, which calls the module's
 * provideHttpRequestHelper.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class SdkServiceFactory implements Factory<HttpClient> {
  private final DidomiModule2 module;

  private final Provider<UserAgentProvider> storageEngineProvider;

  public SdkServiceFactory(DidomiModule2 module,
      Provider<UserAgentProvider> storageEngineProvider) {
    this.module = module;
    this.storageEngineProvider = storageEngineProvider;
  }

  @Override
  public HttpClient get() {
    return provideConsentRepository(module, storageEngineProvider.get());
  }

  public static SdkServiceFactory create(DidomiModule2 module,
      Provider<UserAgentProvider> storageEngineProvider) {
    return new SdkServiceFactory(module, storageEngineProvider);
  }

  // The result of provideHttpRequestHelper goes through checkNotNullFromProvides, so a null from
  // the module raises a NullPointerException here rather than later in a consumer.
  public static HttpClient provideConsentRepository(DidomiModule2 instance,
      UserAgentProvider userAgentProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpRequestHelper(userAgentProvider));
  }
}
