/*
 * Updates the manager's existing status object in place with the consent-collection flag and
 * configured expiration days, and returns that same object.
 */
package io.didomi.sdk

import io.didomi.sdk.models.CurrentUserStatus

internal fun UserStatusManager.buildCurrentUserStatus(consentRepository: ConsentRepository): CurrentUserStatus {
    return currentUserStatus.apply {
        this.shouldBeCollected = consentRepository.shouldConsentBeCollected()
        this.expirationInDays = configurationRepository.getSdk().getUser().getExpirationInDays()
    }
}
