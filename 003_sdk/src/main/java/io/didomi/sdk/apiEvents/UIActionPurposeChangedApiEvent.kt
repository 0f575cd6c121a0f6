package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.DateHelper
import io.didomi.sdk.UserRateProvider

/**
 * Timestamp default is evaluated at each construction; default parameters report enabled as false
 * unless supplied.
 */
@Keep
data class UIActionPurposeChangedApiEvent(
    val type: String = "ui.action",
    val timestamp: String = DateHelper.getNowMillis().toString(),
    override val rate: Float = 1f,
    override val user: User,
    val source: Source,
    override val parameters: PurposeChangedApiEventParameters? = PurposeChangedApiEventParameters(
        action = "preferences.purposechanged",
        enabled = false
    )
) : UserRateProvider
