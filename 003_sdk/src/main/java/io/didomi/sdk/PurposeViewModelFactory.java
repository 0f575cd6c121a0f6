/*
 * Supplies UserSyncManager instances from twelve providers. The constructor stores them. get()
 * resolves each once in field order and forwards the values to newInstance, which calls the
 * UserSyncManager constructor by position. create only wraps the constructor. The inputs include
 * the ApiEventsRepository type built by ApiEventDispatcherFactory and the CoroutineDispatcher
 * qualified as IoDispatcher.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata refers to the CoroutineDispatcher parameter. The Singleton scope is not
 * applied by get(), which constructs a fresh manager each time.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("io.didomi.sdk.core.annotation.IoDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PurposeViewModelFactory implements Factory<UserSyncManager> {
  private final Provider<SdkConfig> consentStoreProvider;

  private final Provider<ConsentManager> purposeRepositoryProvider;

  private final Provider<DcsManager> loggerProvider;

  private final Provider<OrganizationUserRepository> networkClientProvider;

  // connectionMonitorProvider supplies a UserSyncManager2, which newInstance passes on as its
  // localStorage parameter. Names on either side do not describe the type, so follow the position.
  private final Provider<UserSyncManager2> connectionMonitorProvider;

  private final Provider<ConsentTokenManager> databaseProvider;

  private final Provider<UserAgentProvider> schedulerProvider;

  private final Provider<UserIdStore> clockProvider;

  private final Provider<ConfigurationProvider> sessionManagerProvider;

  private final Provider<EventDispatcher> vendorRepositoryProvider;

  // This provider yields the same ApiEventsRepository type that ConsentRepositoryFactory also
  // takes. Its binding's scope decides whether both receive one shared repository.
  private final Provider<io.didomi.sdk.apiEvents.ApiEventsRepository> apiEventDispatcherProvider;

  // Declared last to match the final ioDispatcher parameter of newInstance.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public PurposeViewModelFactory(Provider<SdkConfig> consentStoreProvider,
      Provider<ConsentManager> purposeRepositoryProvider, Provider<DcsManager> loggerProvider,
      Provider<OrganizationUserRepository> networkClientProvider,
      Provider<UserSyncManager2> connectionMonitorProvider,
      Provider<ConsentTokenManager> databaseProvider,
      Provider<UserAgentProvider> schedulerProvider, Provider<UserIdStore> clockProvider,
      Provider<ConfigurationProvider> sessionManagerProvider,
      Provider<EventDispatcher> vendorRepositoryProvider,
      Provider<io.didomi.sdk.apiEvents.ApiEventsRepository> apiEventDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.consentStoreProvider = consentStoreProvider;
    this.purposeRepositoryProvider = purposeRepositoryProvider;
    this.loggerProvider = loggerProvider;
    this.networkClientProvider = networkClientProvider;
    this.connectionMonitorProvider = connectionMonitorProvider;
    this.databaseProvider = databaseProvider;
    this.schedulerProvider = schedulerProvider;
    this.clockProvider = clockProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.apiEventDispatcherProvider = apiEventDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public UserSyncManager get() {
    // The twelve provider calls run in sequence before the constructor. If any provider throws, no
    // manager is built and the exception propagates out of get().
    return newInstance(consentStoreProvider.get(), purposeRepositoryProvider.get(), loggerProvider.get(), networkClientProvider.get(), connectionMonitorProvider.get(), databaseProvider.get(), schedulerProvider.get(), clockProvider.get(), sessionManagerProvider.get(), vendorRepositoryProvider.get(), apiEventDispatcherProvider.get(), ioDispatcherProvider.get());
  }

  // Takes the providers in exactly the constructor's order, which is also the order get() reads
  // them.
  public static PurposeViewModelFactory create(Provider<SdkConfig> consentStoreProvider,
      Provider<ConsentManager> purposeRepositoryProvider, Provider<DcsManager> loggerProvider,
      Provider<OrganizationUserRepository> networkClientProvider,
      Provider<UserSyncManager2> connectionMonitorProvider,
      Provider<ConsentTokenManager> databaseProvider,
      Provider<UserAgentProvider> schedulerProvider, Provider<UserIdStore> clockProvider,
      Provider<ConfigurationProvider> sessionManagerProvider,
      Provider<EventDispatcher> vendorRepositoryProvider,
      Provider<io.didomi.sdk.apiEvents.ApiEventsRepository> apiEventDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new PurposeViewModelFactory(consentStoreProvider, purposeRepositoryProvider, loggerProvider, networkClientProvider, connectionMonitorProvider, databaseProvider, schedulerProvider, clockProvider, sessionManagerProvider, vendorRepositoryProvider, apiEventDispatcherProvider, ioDispatcherProvider);
  }

  // All twelve arguments reach the UserSyncManager constructor unchanged and in the same order.
  // Adding or moving a dependency therefore means changing this method, get(), the fields, the
  // constructor and create together.
  public static UserSyncManager newInstance(SdkConfig consentConfiguration,
      ConsentManager purposeRepository, DcsManager dcsManager,
      OrganizationUserRepository connectivityHelper, UserSyncManager2 localStorage,
      ConsentTokenManager database, UserAgentProvider scheduler, UserIdStore clock,
      ConfigurationProvider sessionManager, EventDispatcher vendorRepository,
      io.didomi.sdk.apiEvents.ApiEventsRepository apiEventsRepository,
      CoroutineDispatcher ioDispatcher) {
    return new UserSyncManager(consentConfiguration, purposeRepository, dcsManager, connectivityHelper, localStorage, database, scheduler, clock, sessionManager, vendorRepository, apiEventsRepository, ioDispatcher);
  }
}
