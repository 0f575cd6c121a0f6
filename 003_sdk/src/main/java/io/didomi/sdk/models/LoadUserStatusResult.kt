/*
 * Holds the outcome of loading a user's consent status. It carries the current status and auth, an
 * optional sync date, a Status saying where the result came from, and an Error that gives the
 * reason behind an Invalid status.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import io.didomi.sdk.user.model.UserAuth

/**
 * The result of a `loadUserStatus` call
 */
@Keep
data class LoadUserStatusResult(
    val currentUserStatus: CurrentUserStatus?,
    val userAuth: UserAuth,
    val syncDate: String?,
    val status: Status,
    val error: Error?
) {

    /**
     * Reason codes, each paired with a readable description.
     */
    @Keep
    enum class Error(val description: String) {
        MultiStorageDisabled("Multi-Storage disabled"),
        SyncDisabled("Sync disabled"),
        SyncFailed("Sync failed"),
        DcsSignatureFailed("DCS signature failed")
    }

    @Keep
    enum class Status(val description: String) {
        Cached("User status (consent) was loaded from cache"),
        Invalid("Invalid - See `error` for more details"),
        NewUser("New User - no consent"),
        Synced("User status (consent) was successfully synced")
    }
}
