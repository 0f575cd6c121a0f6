/*
 * Builds the UI action event for the purposes list being shown, with defaults for every field
 * except user and source.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.DateHelper
import io.didomi.sdk.UserRateProvider

/**
 * Only rate, user and parameters override UserRateProvider; type, timestamp and source are plain
 * properties.
 */
@Keep
data class UIActionShownPurposesApiEvent(
    val type: String  = "ui.action",
    val timestamp: String = DateHelper.getNowMillis().toString(),
    override val rate: Float = 1f,
    override val user: User,
    val source: Source,
    override val parameters: UIActionApiEventParameters? = UIActionApiEventParameters(
        action = "preferences.shownpurposes"
    )
) : UserRateProvider
