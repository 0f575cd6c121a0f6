package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentToken

internal fun ConsentStateHolder.initializeWithVendors(
    consentToken: ConsentToken,
    vendorRepository: ConsentDataRepository,
) {
    // Only non-essential purpose IDs seed the consent and legitimate-interest sets.
    initialize(
        token = consentToken,
        consentGivenPurposeIds = vendorRepository.getConsentNotEssentialPurposes(),
        legitimateInterestPurposeIds = vendorRepository.getLegIntNotEssentialPurposes()
    )
}

/**
 * Returns true if the given purpose is enabled, either by consent or by legitimate interest.
 *
 * @param purposeId The internal purpose ID
 * @return True if the purpose is enabled, false otherwise
 */
internal fun ConsentStateHolder.isPurposeConsentGiven(purposeId: String): Boolean =
    isPurposeEnabledInState(purposeId) || isLegitimatePurposeEnabled(purposeId)

/**
 * Returns true if the given purpose is enabled
 *
 * @param purposeId The internal purpose ID
 * @return True if the purpose is enabled, false otherwise
 */
internal fun ConsentStateHolder.isPurposeEnabledInState(purposeId: String): Boolean {
    // This checks only the consent set. isPurposeConsentGiven also accepts legitimate interest.
    return enabledPurposes.containsPurpose(purposeId)
}

/**
 * Returns true if the given legitimate interest purpose is enabled
 *
 * @param purposeId The internal purpose ID
 * @return True if the purpose is enabled, false otherwise
 */
private fun ConsentStateHolder.isLegitimatePurposeEnabled(purposeId: String): Boolean {
    // This is private, so it is reached only through isPurposeConsentGiven.
    return enabledLegitimatePurposes.containsPurpose(purposeId)
}
