/*
 * Dagger module that, together with its two included modules, supplies singleton instances of the
 * UI provider, the consent state holder and the logo provider.
 */
package io.didomi.sdk

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

@Module(
    includes = [
        DidomiModule2::class,
        DidomiSdkModule::class
    ]
)
class SdkModule2 {
    // TV devices get the TV UI provider; otherwise the provider depends on the configuration.
    @Provides
    @Singleton
    fun provideConsentProvider(contextHelper: DidomiConfigProvider, configurationRepository: SdkConfig) : UiProvider {
        // Order matters here, because a TV device gets TvUiProvider even when the configuration
        // flag isEnabled is also true.
        return when {
            contextHelper.isCtv -> TvUiProvider()
            configurationRepository.isEnabled -> ConsentScreenController()
            else -> ConsentUiController(configurationRepository)
        }
    }

    @Provides
    @Singleton
    fun provideDidomiConfig(): ConsentStateHolder {
        // This exposes the existing shared ConsentStateHolder instance to the graph rather than
        // building a new one.
        return ConsentStateHolder.getInstance()
    }

    @Provides
    @Singleton
    fun provideLogoProvider(
        configurationRepository: SdkConfig,
        contextHelper: DidomiConfigProvider,
        imageUrlLoader: BitmapLoader,
        coroutineDispatcher: CoroutineDispatcher
    ): LogoProvider {
        // A single LogoProvider is built once from the injected configuration, context helper,
        // bitmap loader and dispatcher.
        return LogoProvider(
            configurationRepository,
            contextHelper,
            imageUrlLoader,
            coroutineDispatcher
        )
    }
}
