package io.didomi.sdk

import io.didomi.sdk.config.app.SyncConfiguration
import java.util.Date

/**
 * Returns true if the Sync is allowed to be executed, given the current configuration and sync parameters
 */
internal fun SyncConfiguration.isSyncAllowed(parameters: SyncParams): Boolean {
    // A disabled configuration always blocks a sync.
    if (!enabled) {
        return false
    }
    // A null or blank user ID always blocks a sync.
    val id = parameters.userAuth?.id
    if (id.isNullOrBlank()) {
        return false
    }
    // A user ID is defined; check it follows the configured frequency.
    if (isWithinSyncFrequency(this, parameters.lastSyncDate)) {
        return false
    }

    return true
}

/**
 * Returns true if the last timestamp is within the frequency defined in the SyncConfiguration.
 * Also returns false if the time is null, as we don't know if a sync has ever happened.
 */
private fun isWithinSyncFrequency(configuration: SyncConfiguration, lastSyncDate: Date?):
        Boolean {
    // A null date means no known sync, so the result is false and the sync runs.
    return lastSyncDate?.let {
        val elapsedSecondsSinceSync = TimeFormatter.secondsSince(lastSyncDate)
        // Inclusive bound: with frequency 3600, exactly 3600 elapsed seconds still blocks.
        elapsedSecondsSinceSync <= configuration.frequency
    } ?: false
}
