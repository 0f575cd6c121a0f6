/*
 * Supplies the NoticeManager by delegating to RepositoryModule.provideNoticeManager rather than
 * calling a constructor. The module instance is held directly, while the seven dependencies come
 * through providers. get() resolves them in order and passes them, together with the module, to
 * provideConsentRepository, which rejects a null result. One input has the same
 * ApiEventsRepository type that ApiEventDispatcherFactory produces.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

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
public final class ConsentRepositoryFactory implements Factory<NoticeManager> {
  // The module is a plain object, not a provider, so the same RepositoryModule instance serves
  // every get() call. It must be non-null, because provideNoticeManager is invoked on it.
  private final RepositoryModule module;

  private final Provider<SdkConfig> consentStoreProvider;

  private final Provider<EventDispatcher> vendorRepositoryProvider;

  private final Provider<io.didomi.sdk.apiEvents.ApiEventsRepository> apiEventDispatcherProvider;

  private final Provider<ConsentManager> purposeRepositoryProvider;

  private final Provider<ScreenStateController> uiProviderProvider;

  private final Provider<ConsentStateHolder> localStorageProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ConsentRepositoryFactory(RepositoryModule module,
      Provider<SdkConfig> consentStoreProvider,
      Provider<EventDispatcher> vendorRepositoryProvider,
      Provider<io.didomi.sdk.apiEvents.ApiEventsRepository> apiEventDispatcherProvider,
      Provider<ConsentManager> purposeRepositoryProvider,
      Provider<ScreenStateController> uiProviderProvider,
      Provider<ConsentStateHolder> localStorageProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.consentStoreProvider = consentStoreProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.apiEventDispatcherProvider = apiEventDispatcherProvider;
    this.purposeRepositoryProvider = purposeRepositoryProvider;
    this.uiProviderProvider = uiProviderProvider;
    this.localStorageProvider = localStorageProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public NoticeManager get() {
    // All seven providers are resolved before the module method runs, so a failure in any of them
    // surfaces before provideNoticeManager is reached.
    return provideConsentRepository(module, consentStoreProvider.get(), vendorRepositoryProvider.get(), apiEventDispatcherProvider.get(), purposeRepositoryProvider.get(), uiProviderProvider.get(), localStorageProvider.get(), sharedPreferencesProvider.get());
  }

  // Takes the module first, matching the constructor, so the caller must supply the
  // RepositoryModule instance itself.
  public static ConsentRepositoryFactory create(RepositoryModule module,
      Provider<SdkConfig> consentStoreProvider,
      Provider<EventDispatcher> vendorRepositoryProvider,
      Provider<io.didomi.sdk.apiEvents.ApiEventsRepository> apiEventDispatcherProvider,
      Provider<ConsentManager> purposeRepositoryProvider,
      Provider<ScreenStateController> uiProviderProvider,
      Provider<ConsentStateHolder> localStorageProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ConsentRepositoryFactory(module, consentStoreProvider, vendorRepositoryProvider, apiEventDispatcherProvider, purposeRepositoryProvider, uiProviderProvider, localStorageProvider, sharedPreferencesProvider);
  }

  // Wraps the module call in checkNotNullFromProvides, which throws a NullPointerException if
  // provideNoticeManager returns null instead of handing null on.
  public static NoticeManager provideConsentRepository(RepositoryModule instance,
      SdkConfig consentConfiguration, EventDispatcher vendorRepository,
      io.didomi.sdk.apiEvents.ApiEventsRepository apiEventsRepository,
      ConsentManager purposeRepository, ScreenStateController uiProvider,
      ConsentStateHolder localStorage, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideNoticeManager(consentConfiguration, vendorRepository, apiEventsRepository, purposeRepository, uiProvider, localStorage, sharedPreferences));
  }
}
