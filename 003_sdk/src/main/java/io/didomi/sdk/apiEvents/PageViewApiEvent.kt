/*
 * Describes a page-view API event with its user, source and optional parameters, and exposes its
 * rate, user and parameters through UserRateProvider.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.ApiEventParameters
import io.didomi.sdk.DateHelper
import io.didomi.sdk.UserRateProvider

/**
 * The default timestamp is the current time in milliseconds as a string, taken when each instance
 * is built.
 */
@Keep
internal data class PageViewApiEvent(
    val type: String = "pageview",
    val timestamp: String = DateHelper.getNowMillis().toString(),
    override val rate: Float = 0.1f, // 10 percents
    override val user: User,
    val source: Source,
    override val parameters: ApiEventParameters? = null
) : UserRateProvider
