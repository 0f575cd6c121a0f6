/*
 * Base for use cases that run their work on a given dispatcher: execute switches to it for
 * doExecute and turns any thrown Exception into a failure Outcome instead of propagating it.
 */
package io.didomi.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal abstract class SuspendUseCase<in Param, Type>(private val coroutineDispatcher: CoroutineDispatcher) {

    suspend fun execute(param: Param): Outcome<Type> {
        return try {
            withContext(coroutineDispatcher) {
                doExecute(param)
            }
        } catch (e: Exception) {
            Outcome.failure(e)
        }
    }

    protected abstract suspend fun doExecute(param: Param): Outcome<Type>
}
