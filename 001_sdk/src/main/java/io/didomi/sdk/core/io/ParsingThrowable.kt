package io.didomi.sdk.core.io

/**
 * Failure of a [Completion] whose response could not be parsed.
 */
internal class ParsingThrowable(cause: Throwable) : Throwable("Unable to parse the response", cause)
