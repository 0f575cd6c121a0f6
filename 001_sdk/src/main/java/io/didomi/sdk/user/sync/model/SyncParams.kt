/*
 * Holds every value one sync needs: the sync configuration, the API base URL, agent, key and SDK
 * version, source type, domain, user id, timestamps, and consent and legitimate-interest choices
 * for purposes and vendors. The last sync date, updated date, tcfcs and tcfv are nullable.
 */
package io.didomi.sdk.user.sync.model

import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.consent.model.ConsentChoices
import java.util.Date

internal data class SyncParams(
    val config: SyncConfiguration,
    val lastSyncDate: Date?,
    val apiBaseURL: String,
    val agent: String,
    val apiKey: String,
    val sdkVersion: String,
    val sourceType: String,
    val domain: String,
    val userId: String,
    val created: Date,
    val updated: Date?,
    val consentPurposes: ConsentChoices,
    val liPurposes: ConsentChoices,
    val consentVendors: ConsentChoices,
    val liVendors: ConsentChoices,
    val tcfcs: String?,
    val tcfv: Int?
)
