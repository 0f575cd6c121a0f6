/*
 * Message-only error type that extends Throwable directly, not Exception.
 */
package io.didomi.sdk

class SdkException(message: String) : Throwable(message)
