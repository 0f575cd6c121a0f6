package io.didomi.sdk

import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.ErrorType

// Exception used by the SDK
internal class DidomiErrorException(
    private val errorMessage: String,
    private val type: ErrorType,
    cause: Exception? = null
) : Exception("Didomi Error : $errorMessage", cause) {
    // Builds an error event from this exception
    fun toErrorEvent(): ErrorEvent = ErrorEvent(errorMessage, type)
}
