/*
 * Builds the UI action event for a changed vendor preference, with defaults for every field except
 * user and source.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.DateHelper
import io.didomi.sdk.UserRateProvider

/**
 * Unlike the purpose-change event, this implements UserRateProvider instead of ApiEvent, and its
 * default parameters set no category.
 */
@Keep
data class UIActionVendorChangedApiEvent(
    val type: String = "ui.action",
    val timestamp: String = DateHelper.getNowMillis().toString(),
    override val rate: Float = 1f,
    override val user: User,
    val source: Source,
    override val parameters: UIActionApiEventParameters? = UIActionApiEventParameters(
        action = "preferences.vendorchanged"
    )
) : UserRateProvider
