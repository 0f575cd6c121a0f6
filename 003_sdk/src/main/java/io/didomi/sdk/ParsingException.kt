/*
 * Wraps an underlying failure as a Throwable with a fixed parsing error message.
 */
package io.didomi.sdk

internal class ParsingException : Throwable {
    internal constructor(throwable: Throwable): super("Parsing error", throwable)
}
