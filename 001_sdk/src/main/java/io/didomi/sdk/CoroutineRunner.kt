package io.didomi.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Runs [execute] on the given dispatcher and wraps any exception into a [ResultWrapper]
 */
abstract class CoroutineRunner<T, S>(
    private val coroutineDispatcher: CoroutineDispatcher
) {

    suspend fun runSafely(params: T): ResultWrapper<S> = try {
        withContext(coroutineDispatcher) {
            execute(params)
        }
    } catch (e: Exception) {
        // Exceptions from execute or from withContext become a ResultWrapper here. Errors are not
        // caught and still propagate.
        ResultWrapper.fromException(e)
    }

    /**
     * To be implemented by child
     */
    protected abstract suspend fun execute(params: T): ResultWrapper<S>
}
