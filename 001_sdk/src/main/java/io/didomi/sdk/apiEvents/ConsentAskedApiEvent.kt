package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.TimeFormatter

/**
 * Kept from shrinking so serialized field names survive; uuidSampleChars is transient, so it is
 * never written out.
 */
@Keep
internal data class ConsentAskedApiEvent(
    val type: String = "consent.asked",
    val timestamp: String = TimeFormatter.nowMillis().toString(),
    override val rate: Float = 0.2f,
    @Transient override val uuidSampleChars: Int = 2,
    override val user: User,
    val source: Source,
    override val parameters: ConsentAskedApiEventParameters?
) : ApiEvent
