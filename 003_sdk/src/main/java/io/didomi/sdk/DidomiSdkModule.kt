/*
 * Provides the SDK's single SdkConfigLoader to the dependency graph, reusing the loader passed to
 * the constructor or building a new one from the injected helpers. When InitFlags reports the SDK
 * as initialized and any preset configuration was supplied, those presets are pushed into the
 * loader first; loading from the context always follows, so any presets are set before the load.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Dagger module for the SDK
 */
@Module(
    includes = [
    AppModule::class,
    DidomiModule::class
]
)
internal open class DidomiSdkModule(
    private val configurationRepository: SdkConfigLoader? = null,
    private val appConfig: AppConfiguration? = null,
    private val appConfigJson: String? = null,
    private val iabConfig: DcsStorageModel? = null,
    private val iabConfigJson: String? = null,
    private val sdkConfig: LanguagesData? = null
) {

    /**
     * Only a TCF v2 configuration passes through, as a copy; any other type or null yields null,
     * so setConfigurations then gets no IAB object.
     */
    private fun getTcfIabConfig() = (iabConfig as? IabConfigurationTcfV2)?.copy()

    @Singleton
    @Provides
    @SuppressLint("VisibleForTests")
    open fun provideConfigurationRepository(
        context: Context,
        contextHelper: DidomiConfigProvider,
        localPropertiesRepository: ConfigParams,
        parameters: DidomiInitializeParameters,
        remoteFilesHelper: RemoteFilesHelper
    ): SdkConfigLoader {
        val sdkConfigLoader = configurationRepository
            ?: SdkConfigLoader(remoteFilesHelper, contextHelper, localPropertiesRepository, parameters)

        if (InitFlags.initialized.get()) {
            // The JSON strings alone do not trigger this call; at least one of the three objects
            // must be non-null.
            if (appConfig != null || sdkConfig != null || iabConfig != null) {
                sdkConfigLoader.setConfigurations(appConfig, sdkConfig, getTcfIabConfig(), appConfigJson, iabConfigJson)
            }
        }

        sdkConfigLoader.loadConfiguration(context)

        return sdkConfigLoader
    }
}
