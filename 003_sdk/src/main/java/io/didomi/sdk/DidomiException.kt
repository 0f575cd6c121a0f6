package io.didomi.sdk

/**
 * Throwable carrying an error message from the SDK.
 */
internal class DidomiException(message: String) : Throwable(message)
