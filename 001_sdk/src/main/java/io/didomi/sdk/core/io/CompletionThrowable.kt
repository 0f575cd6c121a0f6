package io.didomi.sdk.core.io

/**
 * Thrown when a [Completion] is read for a value it does not hold.
 */
internal class CompletionThrowable(message: String) : Throwable(message)
