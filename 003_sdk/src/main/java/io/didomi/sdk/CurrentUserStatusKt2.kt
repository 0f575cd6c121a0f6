/*
 * Builds the status handed to callers from the manager's current status, adding whether consent
 * should be collected and the configured expiry in days.
 */
package io.didomi.sdk

import io.didomi.sdk.models.CurrentUserStatus

internal fun UserStatusManager.toCurrentUserStatus(consentRepository: ConsentManager): CurrentUserStatus {
        val userStatus = currentUserStatus
        userStatus.shouldBeCollected = consentRepository.shouldDisplayNotice()
        userStatus.expirationInDays = configurationRepository.configuration.consentSettings.expirationInDays
        return userStatus
    }
