package io.didomi.sdk

/**
 * Pushes the consent state to the additional consent and GCM repositories.
 */
internal class ConsentSyncManager(
    private val additionalConsentRepository: GoogleAdditionalConsentStore,
    private val gcmRepository: ConsentPartnersManager,
) {
    /**
     * Update the associated storage mechanisms with the consent state.
     * Params:
     * - isFullSync: The additional consent data is always updated; the GCM repository only
     *   applies the stored consent when this is false.
     */
    fun sync(isFullSync: Boolean) {
        // Update the additional consent data
        additionalConsentRepository.updateAdditionalConsent()

        // Runs only on a partial sync; a full sync skips the GCM repository in this method.
        if (!isFullSync) {
            gcmRepository.applyStoredConsent()
        }
    }
}
