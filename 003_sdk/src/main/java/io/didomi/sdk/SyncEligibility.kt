package io.didomi.sdk

import io.didomi.sdk.config.app.SyncConfiguration

import java.util.Date

/**
 * Determines whether syncing is allowed based on sync frequency and user authentication status
 */
internal fun SyncConfiguration.isSyncAllowed(parameters: SyncParams): Boolean {
    // A disabled sync configuration always blocks syncing.
    if (!enabled) return false

    val hasValidId = parameters.userAuth?.id?.isNotBlank() == true
    val isWithinFrequency = isWithinSyncFrequency(parameters.lastSyncDate)

    // Example: with frequency 3600 and a last sync 1800 s ago, syncing is not allowed. Without a
    // non-blank user id it is never allowed.
    return hasValidId && !isWithinFrequency
}

/**
 * Checks if the current time is within the allowed sync frequency since the last sync
 */
private fun SyncConfiguration.isWithinSyncFrequency(lastSyncDate: Date?): Boolean {
    return lastSyncDate != null
        && DateHelper.secondsSince(lastSyncDate) <= frequency
}
