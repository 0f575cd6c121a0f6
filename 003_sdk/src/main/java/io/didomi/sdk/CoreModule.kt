/*
 * Dagger module, combined with AppModule and SdkModule, that supplies one instance per component
 * of the environment, connectivity, HTTP, remote-file, resource and user-status objects.
 * RemoteFilesHelper is built from the ConnectivityHelper and HttpClient provided here, so
 * instances passed to this module's constructor reach it as well.
 */
package io.didomi.sdk

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

@Module(includes = [AppModule::class, SdkModule::class])
internal class CoreModule(
    private val connectivityHelper: ConnectivityHelper? = null,
    private val httpRequestHelper: HttpClient? = null
) {

    @Provides
    @Singleton
    fun provideEnvironment(
        context: Context,
        parameters: DidomiInitializeParameters,
        localPropertiesRepository: ConfigParams
    ): EnvironmentProvider {
        return EnvironmentProvider(
            context,
            parameters,
            localPropertiesRepository
        )
    }

    @Provides
    @Singleton
    fun provideConnectivityHelper(
        context: Context
    ): ConnectivityHelper {
        // A ConnectivityHelper passed to the module constructor is used when present; only when it
        // is null is a new one built from the context.
        return connectivityHelper ?: ConnectivityHelper(context)
    }

    @Provides
    @Singleton
    fun provideHttpRequestHelper(userAgentRepository: UserAgentProvider): HttpClient {
        return httpRequestHelper ?: HttpClient(userAgentRepository)
    }

    @Provides
    @Singleton
    fun provideRequestExecutor(
        context: Context,
        connectivityHelper: ConnectivityHelper,
        httpRequestHelper: HttpClient,
        coroutineDispatcher: CoroutineDispatcher
    ): RemoteFilesHelper {
        return RemoteFilesHelper(context, connectivityHelper, httpRequestHelper, coroutineDispatcher)
    }

    @Provides
    @Singleton
    fun provideStorage(context: Context): ResourcesHelper {
        return ResourcesHelper(context)
    }

    @Provides
    @Singleton
    fun provideConsentRepository(
        context: Context,
        userStatusRepositoryProvider: Provider<UserStatusManager>,
        configurationRepository: SdkConfigLoader
    ): UserStatusDispatcher {
        // The user-status manager is passed as a Provider, so it is resolved when the dispatcher
        // asks for it rather than when the dispatcher is built.
        return UserStatusDispatcher(context, userStatusRepositoryProvider, configurationRepository)
    }
}
