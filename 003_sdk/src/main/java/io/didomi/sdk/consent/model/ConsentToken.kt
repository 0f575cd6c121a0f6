/*
 * Holds one consent state: creation and update dates, sync and signing details, and, for purposes
 * and for vendors, separate enabled and disabled maps keyed by string, each with a Legitimate
 * counterpart. The eight maps start empty and are mutable, so callers fill them in place rather
 * than replacing them, while tcfVersion defaults to 1.
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import java.util.Date

@Keep
data class ConsentToken(
    val created: Date,
    var updated: Date,
    var lastSyncDate: Date? = null,

    @Deprecated("Use lastUserAuth instead")
    var lastSyncedUserId: String? = null,

    @Deprecated("Use lastSignedDcsUserAuth instead")
    var lastSignedDcsUserId: String? = null,
    var lastSignedDcsUserAuth: UserAuthParams? = null,
    var lastUserAuth: UserAuth? = null,
    var tcfVersion: Int = 1,
    val enabledPurposes: MutableMap<String, InternalPurpose> = mutableMapOf(),
    val disabledPurposes: MutableMap<String, InternalPurpose> = mutableMapOf(),
    val enabledLegitimatePurposes: MutableMap<String, InternalPurpose> = mutableMapOf(),
    val disabledLegitimatePurposes: MutableMap<String, InternalPurpose> = mutableMapOf(),
    val enabledVendors: MutableMap<String, InternalVendor> = mutableMapOf(),
    val disabledVendors: MutableMap<String, InternalVendor> = mutableMapOf(),
    val enabledLegitimateVendors: MutableMap<String, InternalVendor> = mutableMapOf(),
    val disabledLegitimateVendors: MutableMap<String, InternalVendor> = mutableMapOf()
) {
    /**
     * Passes the one date to both created and updated, so a new token starts with equal
     * timestamps.
     */
    constructor(date: Date) : this(date, date)
}
