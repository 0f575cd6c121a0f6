/*
 * Builds a consent-given event payload: its rate defaults to 1 rather than the 0.2 of
 * consent-asked, and its timestamp is captured when each instance is created.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.DateHelper
import io.didomi.sdk.UserRateProvider

@Keep
internal data class ConsentGivenApiEvent(
    val type: String = "consent.given",
    val timestamp: String = DateHelper.instance.nowMillis.toString(),
    override val rate: Float = 1f,
    override val user: User,
    val source: Source,
    override val parameters: ConsentGivenApiEventParameters?
) : UserRateProvider
