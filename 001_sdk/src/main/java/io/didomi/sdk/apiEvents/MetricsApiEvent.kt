/*
 * Describes a "metrics" API event. Its timestamp is read from `TimeFormatter.nowMillis` when the
 * object is built, and the caller must supply the rate, user, source and parameters.
 */
package io.didomi.sdk.apiEvents

import io.didomi.sdk.ApiEventParameters
import androidx.annotation.Keep
import io.didomi.sdk.apiEvents.ApiEvent
import io.didomi.sdk.MetricsApiEventParameters
import io.didomi.sdk.TimeFormatter

@Keep
internal data class MetricsApiEvent(
    override val type: String = "metrics",
    override val timestamp: String = TimeFormatter.nowMillis.toString(),
    override val rate: Float,
    @Transient override val uuidSampleChars: Int = 5,
    override val user: User,
    override val source: Source,
    override val parameters: MetricsApiEventParameters?
) : ApiEvent
