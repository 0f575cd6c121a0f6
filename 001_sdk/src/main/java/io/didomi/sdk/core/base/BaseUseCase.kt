package io.didomi.sdk.core.base

import io.didomi.sdk.core.io.Completion
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * An abstract Use Case that exposes a single [invoke] method.
 * [P] the parameter type, [T] the return type, [dispatcher] the coroutine dispatcher.
 */
internal abstract class BaseUseCase<in P, T>(
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Runs execute on dispatcher regardless of the caller's coroutine context.
     */
    suspend operator fun invoke(param: P): Completion<out T> =
        try {
            // Moving all use case's executions to the given dispatcher and in a coroutine context
            withContext(dispatcher) {
                execute(param)
            }
        } catch (e: Exception) {
            // Any Exception from execute is returned as a failed Completion instead of propagating
            // to the caller.
            Completion.fail(e)
        }

    @Throws(RuntimeException::class)
    protected abstract suspend fun execute(param: P): Completion<out T>
}
