/*
 * Models the UI action event for a changed purpose preference, where every field except user and
 * source has a default.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.TimeFormatter

/**
 * Default arguments are evaluated at each construction, so every instance gets its own millisecond
 * timestamp as text.
 */
@Keep
internal data class UIActionPurposeChangedApiEvent(
    override val type: String = "ui.action",
    override val timestamp: String = TimeFormatter.nowMillis.toString(),
    override val rate: Float = 1f,
    override val user: User,
    override val source: Source,
    override val parameters: PurposeChangedApiEventParameters? = PurposeChangedApiEventParameters(
        action = "preferences.purposechanged",
        category = false
    )
) : ApiEvent
