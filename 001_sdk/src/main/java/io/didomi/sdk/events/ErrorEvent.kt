/*
 * Reports a failure with a mutable message, an ErrorType and an optional cause.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class ErrorEvent(
    var errorMessage: String?,
    val errorType: ErrorType,
    val cause: Throwable? = null
) : Event
