/*
 * Throwable with no message or cause; only its type carries information.
 */
package io.didomi.sdk

internal class SdkException : Throwable()
