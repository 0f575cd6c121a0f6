/*
 * Exception holding an error message and ErrorType, which toEvent turns into an ErrorEvent that
 * references this exception.
 */
package io.didomi.sdk

import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.ErrorType

internal class DidomiException(
    private val errorMessage: String,
    private val type: ErrorType,
    e: Exception? = null
) : Exception("Didomi Error : $errorMessage", e) {

    fun toEvent(): ErrorEvent {
        return ErrorEvent(errorMessage, type, this)
    }
}
