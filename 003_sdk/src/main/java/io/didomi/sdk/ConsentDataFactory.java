/*
 * Supplies ConsentDataResetter objects by pulling a GoogleAdditionalConsentStore and a
 * UserStatusDispatcher from two providers and passing them to the resetter's constructor. get()
 * fetches both dependencies and builds a fresh resetter on each call. create() wraps the providers
 * in a factory, and newInstance() builds a resetter directly when the caller already holds both
 * values.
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
public final class ConsentDataFactory implements Factory<ConsentDataResetter> {
  private final Provider<GoogleAdditionalConsentStore> additionalConsentStoreProvider;

  private final Provider<UserStatusDispatcher> userStatusDispatcherProvider;

  public ConsentDataFactory(Provider<GoogleAdditionalConsentStore> additionalConsentStoreProvider,
      Provider<UserStatusDispatcher> userStatusDispatcherProvider) {
    this.additionalConsentStoreProvider = additionalConsentStoreProvider;
    this.userStatusDispatcherProvider = userStatusDispatcherProvider;
  }

  @Override
  public ConsentDataResetter get() {
    // Java evaluates arguments left to right, so the consent store provider is asked before the
    // dispatcher provider. Nothing is cached here, so each call returns a new resetter.
    return newInstance(additionalConsentStoreProvider.get(), userStatusDispatcherProvider.get());
  }

  public static ConsentDataFactory create(
      Provider<GoogleAdditionalConsentStore> additionalConsentStoreProvider,
      Provider<UserStatusDispatcher> userStatusDispatcherProvider) {
    return new ConsentDataFactory(additionalConsentStoreProvider, userStatusDispatcherProvider);
  }

  public static ConsentDataResetter newInstance(GoogleAdditionalConsentStore additionalConsentStore,
      UserStatusDispatcher userStatusDispatcher) {
    return new ConsentDataResetter(additionalConsentStore, userStatusDispatcher);
  }
}
