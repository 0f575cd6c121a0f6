/*
 * Wraps any throwable raised during parsing under a fixed "Parsing error" message.
 */
package io.didomi.sdk

internal class ParsingException(throwable: Throwable) : Throwable("Parsing error", throwable)
