/*
 * Describes a ui.action event for a purpose-category change; by default its parameters name
 * preferences.purposechanged with a true flag.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.TimeFormatter

/**
 * The timestamp default is read from the clock at each construction, in milliseconds.
 */
@Keep
internal data class UIActionPurposeCategoryChangedApiEvent(
        override val type: String = "ui.action",
        override val timestamp: String = TimeFormatter.nowMillis.toString(),
        override val rate: Float = 1.0f,
        override val user: User,
        override val source: Source,
        override val parameters: PurposeChangedApiEventParameters? = PurposeChangedApiEventParameters("preferences.purposechanged", true)
) : ApiEvent
