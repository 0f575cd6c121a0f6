package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentToken

/**
 * The purpose ids for consent and for legitimate interest come from the data store and are passed
 * to load along with the token.
 */
internal fun ConsentStore.saveConsentToken(consentToken: ConsentToken, vendorRepository: ConsentDataStore) {
    // Load the purposes' status from the consent token into the SDK
    load(consentToken, vendorRepository.consentPurposes, vendorRepository.legIntPurposes)
}

/**
 * Returns whether the status for this purpose is "Consent" or "Legitimate interest" (returns true) or "Denied" (returns false)
 */
fun ConsentStore.hasPurposeConsent(purposeId: String): Boolean {
    // A purpose enabled only through legitimate interest still counts as granted here.
    return this.isPurposeEnabled(purposeId) || this.isPurposeLegitimate(purposeId)
}

/**
 * Returns whether the user consented to this purpose or not
 */
fun ConsentStore.isPurposeEnabled(purposeId: String): Boolean {
    return this.enabledPurposes.containsId(purposeId)
}

/**
 * Returns whether legitimate interest is enabled for this purpose or not
 */
private fun ConsentStore.isPurposeLegitimate(purposeId: String): Boolean {
    return this.enabledLegIntPurposes.containsId(purposeId)
}
