package io.didomi.sdk.core.injection.module

import dagger.Module
import dagger.Provides
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.apiEvents.ApiEventsFactory
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.core.annotation.IoDispatcher
import io.didomi.sdk.remote.ConnectivityHelper
import io.didomi.sdk.remote.HttpRequestHelper
import io.didomi.sdk.testing.OpenForTesting
import io.didomi.sdk.user.OrganizationUserRepository
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Singleton

/**
 * A module that provides API event components.
 */
@Module(includes = [ExecutorModule::class, HelperModule::class, RepositoryModule::class, CoroutinesModule::class])
@OpenForTesting
internal open class ApiEventModule(private val organizationUserRepository: OrganizationUserRepository) {

    /**
     * Provide an API event repository.
     *
     * @param apiEventsFactory The API event objects factory.
     * @param connectivityHelper The connectivity helper.
     * @param contextHelper The context helper to access parameters.
     * @param httpRequestHelper The HTTP request helper.
     * @param coroutineDispatcher The IO coroutine dispatcher.
     * @return The API event repository.
     */
    @Provides
    @Singleton
    internal fun provideApiEventsRepository(
        apiEventsFactory: ApiEventsFactory,
        connectivityHelper: ConnectivityHelper,
        contextHelper: ContextHelper,
        httpRequestHelper: HttpRequestHelper,
        @IoDispatcher coroutineDispatcher: CoroutineDispatcher
    ): ApiEventsRepository {
        // The IO dispatcher passed here is the qualified one, not any default dispatcher in the
        // graph.
        val apiEventsRepository = ApiEventsRepository(
            apiEventsFactory,
            connectivityHelper,
            contextHelper,
            httpRequestHelper,
            coroutineDispatcher
        )
        // Registered as a connectivity listener so the repository hears connectivity changes. Both
        // objects are singletons, so this runs once per component and never adds a second
        // listener.
        connectivityHelper.addListener(apiEventsRepository)
        return apiEventsRepository
    }

    /**
     * Provides a organization user repository (can be overridden by tests to return a mocked value).
     *
     * @return The organization user repository.
     */
    @Provides
    @Singleton
    fun provideOrganizationUserRepository(): OrganizationUserRepository {
        // Hands back the instance given to the module constructor. Dagger never builds it, so the
        // module's creator decides which object every consumer shares.
        return organizationUserRepository
    }
}
