/*
 * Builds a consent-asked event payload whose timestamp is the current time in milliseconds, read
 * as a string when each instance is created, with rate defaulting to 0.2.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.DateHelper
import io.didomi.sdk.UserRateProvider

@Keep
internal data class ConsentAskedApiEvent(
    val type: String = "consent.asked",
    val timestamp: String = DateHelper.instance.nowMillis.toString(),
    override val rate: Float = 0.2f,
    override val user: User,
    val source: Source,
    override val parameters: ConsentAskedApiEventParameters?
) : UserRateProvider
