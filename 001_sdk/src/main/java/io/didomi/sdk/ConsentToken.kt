package io.didomi.sdk

import androidx.annotation.Keep
import java.util.Date
import java.util.LinkedHashMap

/**
 * Consent status of the user for purposes and vendors, with creation, update and sync information.
 */
@Keep
data class ConsentToken(
    val created: Date,
    var updated: Date,
    var lastSyncDate: Date? = null,
    var lastSyncedUserId: String? = null,
    val enabledPurposes: MutableMap<String, Purpose> = LinkedHashMap(),
    val disabledPurposes: MutableMap<String, Purpose> = LinkedHashMap(),
    val enabledLegitimatePurposes: MutableMap<String, Purpose> = LinkedHashMap(),
    val disabledLegitimatePurposes: MutableMap<String, Purpose> = LinkedHashMap(),
    val enabledVendors: MutableMap<String, Vendor> = LinkedHashMap(),
    val disabledVendors: MutableMap<String, Vendor> = LinkedHashMap(),
    val enabledLegitimateVendors: MutableMap<String, Vendor> = LinkedHashMap(),
    val disabledLegitimateVendors: MutableMap<String, Vendor> = LinkedHashMap(),
    var tcfVersion: Int = 1
) {
    /**
     * Creates an empty token whose creation and update dates are both [date].
     */
    constructor(date: Date) : this(date, date)
}
