/*
 * Supplies a SyncRepository to Dagger's graph. It resolves seven inputs from injected providers:
 * the configuration, consent, API events, events and organization user repositories, the HTTP
 * helper, and a CoroutineDispatcher. These go to SyncModule.provideSyncRepository$android_release.
 * Unlike the ContextHelper or VendorRepository factories, it applies no null check: the module
 * result is returned as is, and both get and the static method are marked @Nullable. The
 * constructor and create store references only, so nothing is resolved before get.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.consent.ConsentRepository;
import io.didomi.sdk.events.EventsRepository;
import io.didomi.sdk.remote.HttpRequestHelper;
import io.didomi.sdk.user.OrganizationUserRepository;
import io.didomi.sdk.user.sync.SyncRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.Nullable;

@DaggerGenerated
public final class SyncModule_ProvideSyncRepository$android_releaseFactory implements Factory<SyncRepository> {
  private final SyncModule module;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<HttpRequestHelper> httpRequestHelperProvider;

  private final Provider<ConsentRepository> consentRepositoryProvider;

  private final Provider<ApiEventsRepository> apiEventsRepositoryProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<OrganizationUserRepository> organizationUserRepositoryProvider;

  /**
   * The dispatcher is handed to the module along with the repositories. This class never uses it
   * itself.
   */
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public SyncModule_ProvideSyncRepository$android_releaseFactory(SyncModule module,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.module = module;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.httpRequestHelperProvider = httpRequestHelperProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.organizationUserRepositoryProvider = organizationUserRepositoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  /**
   * Callers must handle null here. The result comes straight from the module, so a null return is
   * passed on rather than turned into an exception.
   */
  @Nullable
  @Override
  public SyncRepository get() {
    // All seven providers are queried on every call, in parameter order from configuration to
    // dispatcher. A failure in any of them stops the call before the module method runs, and no
    // result is kept between calls.
    return provideSyncRepository$android_release(module, configurationRepositoryProvider.get(), httpRequestHelperProvider.get(), consentRepositoryProvider.get(), apiEventsRepositoryProvider.get(), eventsRepositoryProvider.get(), organizationUserRepositoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static SyncModule_ProvideSyncRepository$android_releaseFactory create(SyncModule module,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<ConsentRepository> consentRepositoryProvider,
      Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new SyncModule_ProvideSyncRepository$android_releaseFactory(module, configurationRepositoryProvider, httpRequestHelperProvider, consentRepositoryProvider, apiEventsRepositoryProvider, eventsRepositoryProvider, organizationUserRepositoryProvider, coroutineDispatcherProvider);
  }

  /**
   * Anyone holding the seven inputs can call this without providers. It performs no check on the
   * inputs or on the result.
   */
  @Nullable
  public static SyncRepository provideSyncRepository$android_release(SyncModule instance,
      ConfigurationRepository configurationRepository, HttpRequestHelper httpRequestHelper,
      ConsentRepository consentRepository, ApiEventsRepository apiEventsRepository,
      EventsRepository eventsRepository, OrganizationUserRepository organizationUserRepository,
      CoroutineDispatcher coroutineDispatcher) {
    return instance.provideSyncRepository$android_release(configurationRepository, httpRequestHelper, consentRepository, apiEventsRepository, eventsRepository, organizationUserRepository, coroutineDispatcher);
  }
}
