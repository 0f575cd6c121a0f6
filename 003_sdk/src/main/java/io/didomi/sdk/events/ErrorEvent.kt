/*
 * Event for the error callback that carries an error type and a nullable, reassignable message.
 */
package io.didomi.sdk.events

import androidx.annotation.Keep

@Keep
class ErrorEvent(var errorMessage: String?, val errorType: ErrorType) : Event
