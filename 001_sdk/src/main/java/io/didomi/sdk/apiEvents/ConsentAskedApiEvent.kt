/*
 * Models the event for consent being asked: callers pass the user, source and parameters, while
 * type, timestamp and a 0.2 rate are filled in by default.
 */
package io.didomi.sdk.apiEvents

import io.didomi.sdk.ApiEventParameters
import androidx.annotation.Keep
import io.didomi.sdk.apiEvents.ApiEvent
import io.didomi.sdk.TimeFormatter

@Keep
internal data class ConsentAskedApiEvent(
    override val type: String = "consent.asked",
    override val timestamp: String = TimeFormatter.nowMillis.toString(),
    override val rate: Float = 0.2f,
    @Transient override val uuidSampleChars: Int = 2,
    override val user: User,
    override val source: Source,
    override val parameters: ConsentAskedApiEventParameters?
) : ApiEvent
