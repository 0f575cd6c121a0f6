package io.didomi.sdk

import io.didomi.sdk.models.CurrentUserStatus

/**
 * Listener for user status updates; each implementation reports whether it is enabled.
 */
internal interface UserStatusListener {
    /**
     * Receives the current user status.
     */
    fun updateUserStatus(currentUserStatus: CurrentUserStatus)

    /**
     * @return true if this listener is enabled.
     */
    fun isEnabled(): Boolean
}
