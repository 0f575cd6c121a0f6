/*
 * Models a page-view ApiEvent: callers pass user and source, while type, timestamp, rate and
 * parameters fall back to defaults.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.apiEvents.ApiEvent
import io.didomi.sdk.ApiEventParameters
import io.didomi.sdk.TimeFormatter
import kotlin.jvm.Transient

/**
 * The timestamp default is evaluated for each new instance, so an event built without one carries
 * its creation time in milliseconds.
 */
@Keep
internal data class PageViewApiEvent(
    override val type: String = "pageview",
    override val timestamp: String = TimeFormatter.nowMillis.toString(),
    override val rate: Float = 0.1f,
    // Not serialized with the event.
    @Transient override val uuidSampleChars: Int = 2,
    override val user: User,
    override val source: Source,
    override val parameters: ApiEventParameters? = null,
) : ApiEvent
