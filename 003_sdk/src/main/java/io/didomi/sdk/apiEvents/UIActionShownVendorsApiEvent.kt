/*
 * Builds the UI action event for the vendors list being shown, with defaults for every field
 * except user and source.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.DateHelper
import io.didomi.sdk.UserRateProvider

/**
 * The timestamp default is read from DateHelper each time an instance is built, so it records
 * creation time.
 */
@Keep
data class UIActionShownVendorsApiEvent(
    val type: String  = "ui.action",
    val timestamp: String = DateHelper.getNowMillis().toString(),
    override val rate: Float = 1f,
    override val user: User,
    val source: Source,
    override val parameters: UIActionApiEventParameters? = UIActionApiEventParameters(
        action = "preferences.shownvendors"
    )
) : UserRateProvider
