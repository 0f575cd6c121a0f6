/*
 * Dagger factory that produces the ConsentManager by calling DidomiModule.provideDidomiRepository.
 * The factory holds the module and fourteen providers, one for each argument after the module, in
 * the same order. On each get() call it resolves every provider, passes the values to the static
 * provideDidomiCore, and null-checks the result. The static methods let generated code either
 * build the factory from providers or call the module directly with values it already has.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.didomi.sdk.apiEvents.ApiEventsRepository;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * These annotations only record the scope and qualifier names as strings for Dagger. The factory
 * keeps no instance of its own, so any singleton behaviour comes from whatever wraps it.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("io.didomi.sdk.core.annotation.IoDispatcher")
@DaggerGenerated
public final class DidomiCoreFactory implements Factory<ConsentManager> {
  /**
   * The module instance is kept directly rather than behind a provider, because its method is the
   * one that builds the result.
   */
  private final DidomiModule module;

  private final Provider<ApiEventsRepository> apiEventsProvider;

  private final Provider<SdkConfigLoader> sdkConfigLoaderProvider;

  private final Provider<DcsManager> dcsManagerProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  private final Provider<ConsentDataResetter> consentDataResetterProvider;

  private final Provider<GppManager> gppManagerProvider;

  private final Provider<ConsentStorage> consentStorageProvider;

  private final Provider<ConsentStatusRepository> consentStatusRepositoryProvider;

  private final Provider<ConsentTokenManager> consentTokenManagerProvider;

  private final Provider<UserStatusManager> userStatusManagerProvider;

  private final Provider<ConsentDataRepository> consentDataRepositoryProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The provider fields are listed in the same order as the arguments of provideDidomiCore, from
   * apiEvents through dispatcher. get() passes them positionally, so a change to that order must
   * also be made in every call.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * The constructor only stores the providers. No dependency is resolved until get() is called, so
   * building the factory cannot fail because a dependency is missing.
   */
  public DidomiCoreFactory(DidomiModule module, Provider<ApiEventsRepository> apiEventsProvider,
      Provider<SdkConfigLoader> sdkConfigLoaderProvider, Provider<DcsManager> dcsManagerProvider,
      Provider<EventDispatcher> eventDispatcherProvider, Provider<ConsentDataResetter> consentDataResetterProvider,
      Provider<GppManager> gppManagerProvider, Provider<ConsentStorage> consentStorageProvider,
      Provider<ConsentStatusRepository> consentStatusRepositoryProvider,
      Provider<ConsentTokenManager> consentTokenManagerProvider, Provider<UserStatusManager> userStatusManagerProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider, Provider<TranslationManager> translationManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.apiEventsProvider = apiEventsProvider;
    this.sdkConfigLoaderProvider = sdkConfigLoaderProvider;
    this.dcsManagerProvider = dcsManagerProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.consentDataResetterProvider = consentDataResetterProvider;
    this.gppManagerProvider = gppManagerProvider;
    this.consentStorageProvider = consentStorageProvider;
    this.consentStatusRepositoryProvider = consentStatusRepositoryProvider;
    this.consentTokenManagerProvider = consentTokenManagerProvider;
    this.userStatusManagerProvider = userStatusManagerProvider;
    this.consentDataRepositoryProvider = consentDataRepositoryProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Static entry point used in generated wiring. Its arguments are forwarded to the constructor in
   * the same order.
   */
  public static DidomiCoreFactory create(DidomiModule module,
      Provider<ApiEventsRepository> apiEventsProvider, Provider<SdkConfigLoader> sdkConfigLoaderProvider,
      Provider<DcsManager> dcsManagerProvider, Provider<EventDispatcher> eventDispatcherProvider,
      Provider<ConsentDataResetter> consentDataResetterProvider, Provider<GppManager> gppManagerProvider,
      Provider<ConsentStorage> consentStorageProvider, Provider<ConsentStatusRepository> consentStatusRepositoryProvider,
      Provider<ConsentTokenManager> consentTokenManagerProvider, Provider<UserStatusManager> userStatusManagerProvider,
      Provider<ConsentDataRepository> consentDataRepositoryProvider, Provider<TranslationManager> translationManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DidomiCoreFactory(module, apiEventsProvider, sdkConfigLoaderProvider, dcsManagerProvider, eventDispatcherProvider, consentDataResetterProvider, gppManagerProvider, consentStorageProvider, consentStatusRepositoryProvider, consentTokenManagerProvider, userStatusManagerProvider, consentDataRepositoryProvider, translationManagerProvider, sharedPreferencesProvider, dispatcherProvider);
  }

  /**
   * All fourteen values are forwarded unchanged and in order to provideDidomiRepository.
   * checkNotNullFromProvides throws a NullPointerException if the module method returns null, so a
   * non-null ConsentManager is guaranteed to the caller.
   */
  public static ConsentManager provideDidomiCore(DidomiModule instance,
      ApiEventsRepository apiEventsRepository, SdkConfigLoader sdkConfigLoader,
      DcsManager dataRepository, EventDispatcher eventDispatcher,
      ConsentDataResetter consentResetter, GppManager consentStringManager,
      ConsentStorage consentStorage, ConsentStatusRepository consentStatusRepository,
      ConsentTokenManager consentTokenManager,
      UserStatusManager userStatusManager, ConsentDataRepository consentRepository,
      TranslationManager translationManager, SharedPreferences sharedPreferences,
      CoroutineDispatcher dispatcher) {
    return Preconditions.checkNotNullFromProvides(instance.provideDidomiRepository(apiEventsRepository, sdkConfigLoader, dataRepository, eventDispatcher, consentResetter, consentStringManager, consentStorage, consentStatusRepository, consentTokenManager, userStatusManager, consentRepository, translationManager, sharedPreferences, dispatcher));
  }

  @Override
  public ConsentManager get() {
    // Every call resolves all fourteen providers again and builds a new result through the module.
    // Whether the dependencies are shared between calls depends on the providers passed in.
    return provideDidomiCore(module, apiEventsProvider.get(), sdkConfigLoaderProvider.get(), dcsManagerProvider.get(), eventDispatcherProvider.get(), consentDataResetterProvider.get(), gppManagerProvider.get(), consentStorageProvider.get(), consentStatusRepositoryProvider.get(), consentTokenManagerProvider.get(), userStatusManagerProvider.get(), consentDataRepositoryProvider.get(), translationManagerProvider.get(), sharedPreferencesProvider.get(), dispatcherProvider.get());
  }
}
