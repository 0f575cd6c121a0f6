/*
 * Exposes the initialization parameters passed at construction as one graph binding. The class is
 * public, but its provider is internal, so only code in the same Kotlin module can call it
 * directly.
 */
package io.didomi.sdk.core.injection.module

import dagger.Module
import dagger.Provides
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.testing.OpenForTesting
import javax.inject.Singleton

/**
 * A module that provides the SDK initialization parameters given by the host app.
 */
@Module
@OpenForTesting
open class ParameterModule(private val parameters: DidomiInitializeParameters) {

    /**
     * Provide the initialization parameters.
     */
    @Provides
    @Singleton
    internal fun provideDidomiInitializeParameters(): DidomiInitializeParameters {
        return parameters
    }
}
