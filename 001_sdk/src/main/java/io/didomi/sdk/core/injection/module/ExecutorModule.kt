/*
 * Unscoped binding of the executor: each injection calls DidomiExecutor.getInstance() instead of
 * the graph caching a value.
 */
package io.didomi.sdk.core.injection.module

import dagger.Module
import dagger.Provides
import io.didomi.sdk.DidomiExecutor
import io.didomi.sdk.testing.OpenForTesting

/**
 * A module that provides the background executor.
 */
@Module
@OpenForTesting
open class ExecutorModule {

    /**
     * Provide the shared SDK executor.
     */
    @Provides
    fun provideDidomiExecutor(): DidomiExecutor {
        return DidomiExecutor.getInstance()
    }
}
