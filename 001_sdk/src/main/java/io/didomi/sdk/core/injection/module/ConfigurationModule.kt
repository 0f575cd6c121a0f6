/*
 * Binds a single configuration repository for the component. It is built from the context, helpers
 * and parameters of the included modules, and it is loaded before any other binding can receive
 * it.
 */
package io.didomi.sdk.core.injection.module

import android.content.Context
import dagger.Module
import dagger.Provides
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.remote.RemoteFilesHelper
import io.didomi.sdk.testing.OpenForTesting
import javax.inject.Singleton

/**
 * A module that provides the configuration repository.
 */
@Module(includes = [ContextModule::class, HelperModule::class, ParameterModule::class])
@OpenForTesting
internal open class ConfigurationModule {

    /**
     * Provide a configuration repository, with its configurations loaded: the repositories built
     * after it read them when they are created. Loading may use the network, so the first request
     * must not come from the main thread; a failed load throws.
     *
     * @param context The context (to read the assets).
     * @param contextHelper The context helper.
     * @param parameters The SDK initialization parameters.
     * @param remoteFilesHelper The remote files helper.
     * @return The configuration repository.
     */
    @Provides
    @Singleton
    fun provideConfigurationRepository(
        context: Context,
        contextHelper: ContextHelper,
        parameters: DidomiInitializeParameters,
        remoteFilesHelper: RemoteFilesHelper
    ): ConfigurationRepository {
        val configurationRepository = ConfigurationRepository(remoteFilesHelper, contextHelper, parameters)
        // Loading here, inside the provider, means every consumer gets a repository whose
        // configuration is already read. @Singleton makes this load run only once per component,
        // on the thread of the first injection.
        configurationRepository.load(context)
        return configurationRepository
    }
}
