/*
 * Builds the ApiEvent recording that the vendors list was shown. The other fields keep the same
 * defaults as the sibling ui.action events, and the action is "preferences.shownvendors".
 */
package io.didomi.sdk.apiEvents

import io.didomi.sdk.ApiEventParameters
import androidx.annotation.Keep
import io.didomi.sdk.apiEvents.ApiEvent
import io.didomi.sdk.TimeFormatter

@Keep
internal data class UIActionShownVendorsApiEvent(
    override val type: String = "ui.action",
    override val timestamp : String = TimeFormatter.nowMillis.toString(),
    override val rate: Float = 1F,
    @Transient override val uuidSampleChars: Int = 2,
    override val user: User,
    override val source: Source,
    override val parameters: UIActionApiEventParameters? = UIActionApiEventParameters(action = "preferences.shownvendors"),
) : ApiEvent
