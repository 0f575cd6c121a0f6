package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.MetricsApiEventParameters
import io.didomi.sdk.TimeFormatter

/**
 * Timestamp is fixed when the object is built; transient uuidSampleChars is left out of serialized
 * JSON.
 */
@Keep
data class MetricsApiEvent(
    val type: String = "metrics",
    val timestamp: String = TimeFormatter.nowMillis().toString(),
    override val rate: Float,
    @Transient override val uuidSampleChars: Int = 5,
    override val user: User,
    val source: Source,
    override val parameters: MetricsApiEventParameters?
) : ApiEvent
