/*
 * Holds one sync-acknowledged event; callers must pass user and source, and the other fields have
 * defaults.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.ApiEventParameters
import io.didomi.sdk.DateHelper
import io.didomi.sdk.UserRateProvider

/**
 * The timestamp default is read anew at each construction and stored as a decimal millisecond
 * string.
 */
@Keep
data class SyncAcknowledgedApiEvent(
        val type: String = "sync.acknowledged",
        val timestamp: String = DateHelper.getNowMillis().toString(),
        override val rate: Float = 1.0f,
        override val user: User,
        val source: Source,
        override val parameters: ApiEventParameters? = null
) : UserRateProvider
