/*
 * Models a sync-acknowledged ApiEvent with the same fields and defaults as the page-view event,
 * except its type and a rate of 1.0 instead of 0.1.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.apiEvents.ApiEvent
import io.didomi.sdk.ApiEventParameters
import io.didomi.sdk.TimeFormatter
import kotlin.jvm.Transient

@Keep
internal data class SyncAcknowledgedApiEvent(
    override val type: String = "sync.acknowledged",
    override val timestamp: String = TimeFormatter.nowMillis.toString(),
    override val rate: Float = 1.0f,
    // Not serialized with the event.
    @Transient override val uuidSampleChars: Int = 2,
    override val user: User,
    override val source: Source,
    override val parameters: ApiEventParameters? = null
) : ApiEvent
