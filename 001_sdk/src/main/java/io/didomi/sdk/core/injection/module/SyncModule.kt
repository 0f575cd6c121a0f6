package io.didomi.sdk.core.injection.module

import dagger.Module
import dagger.Provides
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.core.annotation.IoDispatcher
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.remote.HttpRequestHelper
import io.didomi.sdk.testing.OpenForTesting
import io.didomi.sdk.user.OrganizationUserRepository
import io.didomi.sdk.user.sync.SyncRepository
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Singleton

/**
 * A module that provides sync components.
 */
@Module(includes = [ApiEventModule::class, ConsentModule::class, EventModule::class])
@OpenForTesting
internal open class SyncModule {

    /**
     * Provide a sync repository.
     *
     * @param configurationRepository The configuration repository.
     * @param httpRequestHelper The HTTP request helper.
     * @param consentRepository The consent repository.
     * @param apiEventsRepository The API event repository.
     * @param eventsRepository The events repository.
     * @param organizationUserRepository The organization user repository.
     * @param coroutineDispatcher The IO coroutine dispatcher.
     * @return The sync repository if it's enabled or null otherwise.
     */
    @Provides
    @Singleton
    internal fun provideSyncRepository(
        configurationRepository: ConfigurationRepository,
        httpRequestHelper: HttpRequestHelper,
        consentRepository: ConsentRepository,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: EventsRepository,
        organizationUserRepository: OrganizationUserRepository,
        @IoDispatcher coroutineDispatcher: CoroutineDispatcher
    ): SyncRepository? {
        // The binding is nullable. Every injection site must accept SyncRepository? and handle the
        // case where sync is disabled. The flag is read only on the first request.
        return if (configurationRepository.appConfiguration.sync.enabled) {
            // The configuration repository is consulted only for the flag and is never handed to
            // the sync repository.
            SyncRepository(
                consentRepository,
                apiEventsRepository,
                eventsRepository,
                httpRequestHelper,
                organizationUserRepository,
                coroutineDispatcher
            )
        } else {
            // Sync disabled: no repository is built and dependants receive null instead.
            null
        }
    }
}
