package io.didomi.sdk.core.injection.module

import dagger.Module
import dagger.Provides
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.testing.OpenForTesting
import io.didomi.sdk.ui.MobileUIProvider
import io.didomi.sdk.ui.TVUIProvider
import io.didomi.sdk.ui.UIProvider
import io.didomi.sdk.utils.UserChoicesInfoProvider
import javax.inject.Singleton

/**
 * A module that provides providers.
 */
@Module(includes = [HelperModule::class])
@OpenForTesting
internal open class ProviderModule {

    /**
     * Provide a UI provider.
     *
     * @param contextHelper The context helper.
     * @return The UI provider.
     */
    @Provides
    @Singleton
    internal fun provideUIProvider(contextHelper: ContextHelper): UIProvider {
        // Evaluated once, at first request. The singleton keeps that choice for the component's
        // lifetime.
        return if (contextHelper.isAndroidTV()) TVUIProvider() else MobileUIProvider()
    }

    /**
     * Provide a user choices info provider.
     *
     * @return The user choices info provider.
     */
    @Provides
    @Singleton
    internal fun provideUserChoicesInfoProvider(): UserChoicesInfoProvider {
        // Obtained through getInstance instead of being constructed by Dagger.
        return UserChoicesInfoProvider.instance
    }
}
