/*
 * Builds the ApiEvent recording a vendor change in the preferences screen. Its action is
 * "preferences.vendorchanged", rate defaults to 1F, and uuidSampleChars defaults to 2.
 */
package io.didomi.sdk.apiEvents

import io.didomi.sdk.ApiEventParameters
import androidx.annotation.Keep
import io.didomi.sdk.apiEvents.ApiEvent
import io.didomi.sdk.TimeFormatter

/**
 * Passing null for parameters leaves the event without the action string, because the default
 * applies only when the argument is omitted.
 */
@Keep
internal data class UIActionVendorChangedApiEvent(
    override val type: String = "ui.action",
    override val timestamp : String = TimeFormatter.nowMillis.toString(),
    override val rate: Float = 1F,
    @Transient override val uuidSampleChars: Int = 2,
    override val user: User,
    override val source: Source,
    override val parameters: UIActionApiEventParameters? = UIActionApiEventParameters(action = "preferences.vendorchanged"),
) : ApiEvent
