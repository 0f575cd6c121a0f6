/*
 * Models the event for consent being given, built the same way as the consent-asked event but with
 * its own type and parameters.
 */
package io.didomi.sdk.apiEvents

import io.didomi.sdk.ApiEventParameters
import androidx.annotation.Keep
import io.didomi.sdk.apiEvents.ApiEvent
import io.didomi.sdk.TimeFormatter

/**
 * The rate here defaults to 1 rather than 0.2, and the timestamp is read once, when the instance
 * is created.
 */
@Keep
internal data class ConsentGivenApiEvent(
    override val type: String = "consent.given",
    override val timestamp: String = TimeFormatter.nowMillis.toString(),
    override val rate: Float = 1f,
    @Transient override val uuidSampleChars: Int = 2,
    override val user: User,
    override val source: Source,
    override val parameters: ConsentGivenApiEventParameters?
) : ApiEvent
