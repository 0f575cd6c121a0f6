/*
 * Resets consent-related data by calling the Google additional consent store and then the user
 * status dispatcher, in that order.
 */
package io.didomi.sdk

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class ConsentDataResetter @Inject constructor(
    private val additionalConsentRepository: GoogleAdditionalConsentStore,
    private val gcmRepository: UserStatusDispatcher
) {
    fun reset() {
        additionalConsentRepository.storeGoogleAdditionalConsent()
        gcmRepository.dispatchStatus()
    }
}
