/*
 * Builds a UserStatusLoader from fourteen injected providers, following the Dagger factory shape.
 * The constructor and create only store the providers. Nothing is resolved until get() runs, and
 * get() then passes one value from each provider, in a fixed order, to newInstance, which calls
 * the UserStatusLoader constructor. The class keeps no state beyond the providers, and get()
 * caches nothing, so every call builds a new loader. The Singleton scope is only recorded here as
 * metadata.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "io.didomi.sdk.core.annotation.MainDispatcher",
    "io.didomi.sdk.core.annotation.IoDispatcher"
})
@DaggerGenerated
public final class ConsentServiceFactory implements Factory<UserStatusLoader> {
  // Each provider feeds exactly one UserStatusLoader constructor argument. The pairing is by
  // position in get() and newInstance, not by the field name, which does not always match the type
  // it supplies.
  private final Provider<SdkConfig> configProvider;

  private final Provider<OrganizationUserRepository> optionsProvider;

  private final Provider<ConsentManager> repositoryProvider;

  private final Provider<ConsentTokenManager> storageProvider;

  private final Provider<DidomiConfigProvider> settingsProvider;

  private final Provider<UserStatusManager> eventsProvider;

  private final Provider<UserAgentProvider> vendorsProvider;

  private final Provider<UserIdStore> purposesProvider;

  private final Provider<SyncService> apiProvider;

  private final Provider<DcsManager> parserProvider;

  private final Provider<ConsentStorageManager> sessionProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  // This provider and ioDispatcherProvider have the same type, so only their position tells them
  // apart. Swapping them would still compile, but the main dispatcher would go where the IO
  // dispatcher is expected, and the other way round.
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ConsentServiceFactory(Provider<SdkConfig> configProvider,
      Provider<OrganizationUserRepository> optionsProvider,
      Provider<ConsentManager> repositoryProvider,
      Provider<ConsentTokenManager> storageProvider,
      Provider<DidomiConfigProvider> settingsProvider, Provider<UserStatusManager> eventsProvider,
      Provider<UserAgentProvider> vendorsProvider, Provider<UserIdStore> purposesProvider,
      Provider<SyncService> apiProvider, Provider<DcsManager> parserProvider,
      Provider<ConsentStorageManager> sessionProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // The constructor only stores the providers and calls none of them, so building the factory
    // triggers no dependency creation and cannot fail on an unavailable dependency.
    this.configProvider = configProvider;
    this.optionsProvider = optionsProvider;
    this.repositoryProvider = repositoryProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
    this.eventsProvider = eventsProvider;
    this.vendorsProvider = vendorsProvider;
    this.purposesProvider = purposesProvider;
    this.apiProvider = apiProvider;
    this.parserProvider = parserProvider;
    this.sessionProvider = sessionProvider;
    this.preferencesProvider = preferencesProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public UserStatusLoader get() {
    // All fourteen providers are resolved on every call, left to right in argument order, so a
    // provider that throws stops construction before any later provider runs. Any change to
    // UserStatusLoader's constructor must keep this argument order, create's order and
    // newInstance's order in step.
    return newInstance(configProvider.get(), optionsProvider.get(), repositoryProvider.get(), storageProvider.get(), settingsProvider.get(), eventsProvider.get(), vendorsProvider.get(), purposesProvider.get(), apiProvider.get(), parserProvider.get(), sessionProvider.get(), preferencesProvider.get(), mainDispatcherProvider.get(), ioDispatcherProvider.get());
  }

  // Static entry point that wraps the given providers in a new factory. It does exactly what the
  // constructor does, and the providers must be passed in the same positional order.
  public static ConsentServiceFactory create(Provider<SdkConfig> configProvider,
      Provider<OrganizationUserRepository> optionsProvider,
      Provider<ConsentManager> repositoryProvider,
      Provider<ConsentTokenManager> storageProvider,
      Provider<DidomiConfigProvider> settingsProvider, Provider<UserStatusManager> eventsProvider,
      Provider<UserAgentProvider> vendorsProvider, Provider<UserIdStore> purposesProvider,
      Provider<SyncService> apiProvider, Provider<DcsManager> parserProvider,
      Provider<ConsentStorageManager> sessionProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ConsentServiceFactory(configProvider, optionsProvider, repositoryProvider, storageProvider, settingsProvider, eventsProvider, vendorsProvider, purposesProvider, apiProvider, parserProvider, sessionProvider, preferencesProvider, mainDispatcherProvider, ioDispatcherProvider);
  }

  // Builds a loader directly from values that are already resolved, with no providers involved.
  // get() delegates here, so the constructor call is written in only one place.
  public static UserStatusLoader newInstance(SdkConfig config, OrganizationUserRepository options,
      ConsentManager repository, ConsentTokenManager storage,
      DidomiConfigProvider settings, UserStatusManager events, UserAgentProvider vendors,
      UserIdStore purposes, SyncService api, DcsManager parser,
      ConsentStorageManager session, SharedPreferences preferences,
      CoroutineDispatcher mainDispatcher, CoroutineDispatcher ioDispatcher) {
    return new UserStatusLoader(config, options, repository, storage, settings, events, vendors, purposes, api, parser, session, preferences, mainDispatcher, ioDispatcher);
  }
}
