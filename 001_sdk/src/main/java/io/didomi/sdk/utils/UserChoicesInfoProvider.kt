/*
 * Holds the user's choices as paired enabled and disabled sets of purposes and vendors, kept
 * separately for consent and legitimate interest, behind one shared instance. initializeIfNeeded
 * fills the sets once from a consent token and then sets ready, so later calls do nothing until
 * reset clears every set and the flag. The enable, disable and unset methods then move single
 * items within the matching pair. Initialization and reset assign new sets rather than clearing
 * the old ones, so a set reference taken earlier does not see later changes.
 */
package io.didomi.sdk.utils

import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.extension.noLegitimatePurposesDefined

/**
 * A singleton class holding information about the current state of the user
 * choices per category.
 */
class UserChoicesInfoProvider {

    companion object {
        private val sharedInstance = UserChoicesInfoProvider()

        val instance: UserChoicesInfoProvider
            get() = sharedInstance
    }

    /**
     * Guards initializeIfNeeded: it is true once the sets have been filled from a token, and false
     * again after reset.
     */
    var ready: Boolean = false

    var enabledConsentPurposes: MutableSet<Purpose> = mutableSetOf()
    var disabledConsentPurposes: MutableSet<Purpose> = mutableSetOf()

    // enabled/disabled leg int purposes
    var enabledLegIntPurposes: MutableSet<Purpose> = mutableSetOf()
    var disabledLegIntPurposes: MutableSet<Purpose> = mutableSetOf()

    var enabledConsentVendors: MutableSet<Vendor> = mutableSetOf()
    var disabledConsentVendors: MutableSet<Vendor> = mutableSetOf()

    var enabledLegIntVendors: MutableSet<Vendor> = mutableSetOf()
    var disabledLegIntVendors: MutableSet<Vendor> = mutableSetOf()

    /**
     * Keeps only the raw purposes that also appear in the filter, so raw {a, b} with filter [b, c]
     * gives {b}. A null filter yields an empty set, because the null-safe check is then never
     * true.
     */
    private fun filterPurposes(rawPurposes: Collection<Purpose>, filterPurposes: Collection<Purpose>?): MutableSet<Purpose> {
        val purposes = mutableListOf<Purpose>()
        rawPurposes.forEach { purpose ->
            if (filterPurposes?.contains(purpose) == true) {
                purposes.add(purpose)
            }
        }

        return purposes.toMutableSet()
    }

    /**
     * Divides the required legitimate-interest purposes by whether the token lists them as
     * disabled. Purposes the token does not mention count as enabled, so only an explicit disabled
     * entry puts a purpose in the disabled set.
     */
    private fun splitLegIntPurposes(token: ConsentToken, rawLegIntPurposes: Collection<Purpose>?) {
        if (rawLegIntPurposes == null || token.noLegitimatePurposesDefined()) {
            // When no legitimate purposes are defined, all given purposes are treated as enabled
            enabledLegIntPurposes = rawLegIntPurposes?.toMutableSet() ?: mutableSetOf()
            disabledLegIntPurposes = mutableSetOf()
        } else {
            val rawDisabledLegIntPurposes = token.disabledLegitimatePurposes.values

            val enabledPurposes = mutableListOf<Purpose>()
            val disabledPurposes = mutableListOf<Purpose>()
            rawLegIntPurposes.forEach { purpose ->
                if (rawDisabledLegIntPurposes.contains(purpose)) {
                    disabledPurposes.add(purpose)
                } else {
                    enabledPurposes.add(purpose)
                }
            }

            enabledLegIntPurposes = enabledPurposes.toMutableSet()
            disabledLegIntPurposes = disabledPurposes.toMutableSet()
        }
    }

    fun reset() {
        ready = false
        enabledConsentPurposes = mutableSetOf()
        disabledConsentPurposes = mutableSetOf()
        enabledLegIntPurposes = mutableSetOf()
        disabledLegIntPurposes = mutableSetOf()
        enabledConsentVendors = mutableSetOf()
        disabledConsentVendors = mutableSetOf()
        enabledLegIntVendors = mutableSetOf()
        disabledLegIntVendors = mutableSetOf()
    }

    /**
     * Returns at once when already ready, so new arguments are ignored until reset. Consent
     * purposes are narrowed to requiredPurposes, while consent vendors are copied from the token
     * unfiltered.
     */
    fun initializeIfNeeded(consentToken: ConsentToken, shouldUseV2: Boolean, requiredPurposes: Collection<Purpose>?, requiredLegIntPurposes: Collection<Purpose>?) {
        if (ready)
            return

        enabledConsentPurposes = filterPurposes(consentToken.enabledPurposes.values, requiredPurposes)
        disabledConsentPurposes = filterPurposes(consentToken.disabledPurposes.values, requiredPurposes)

        enabledConsentVendors = consentToken.enabledVendors.values.toMutableSet()
        disabledConsentVendors = consentToken.disabledVendors.values.toMutableSet()

        // Legitimate interest purposes and vendors are only initialized for V2
        if (shouldUseV2) {
            // When shouldUseV2 is false this block is skipped, and the legitimate-interest sets
            // keep whatever they held, which is empty after construction or reset.
            splitLegIntPurposes(consentToken, requiredLegIntPurposes)
            enabledLegIntVendors = consentToken.enabledLegitimateVendors.values.toMutableSet()
            disabledLegIntVendors = consentToken.disabledLegitimateVendors.values.toMutableSet()
        }

        ready = true
    }

    /**
     * Each enable or disable method removes the item from the opposite set before adding it, so
     * afterwards the item is in only one set of its pair. Repeating the call changes nothing,
     * because sets ignore duplicates.
     */
    fun enableConsentPurpose(purpose: Purpose) {
        disabledConsentPurposes.remove(purpose)
        enabledConsentPurposes.add(purpose)
    }

    fun disableConsentPurpose(purpose: Purpose) {
        enabledConsentPurposes.remove(purpose)
        disabledConsentPurposes.add(purpose)
    }

    /**
     * Unlike disable, unset removes the purpose from both sets and leaves it undecided.
     */
    fun unsetConsentPurpose(purpose: Purpose) {
        enabledConsentPurposes.remove(purpose)
        disabledConsentPurposes.remove(purpose)
    }

    fun enableLegIntPurpose(purpose: Purpose) {
        disabledLegIntPurposes.remove(purpose)
        enabledLegIntPurposes.add(purpose)
    }

    fun disableLegIntPurpose(purpose: Purpose) {
        enabledLegIntPurposes.remove(purpose)
        disabledLegIntPurposes.add(purpose)
    }

    fun enableConsentVendor(vendor: Vendor) {
        disabledConsentVendors.remove(vendor)
        enabledConsentVendors.add(vendor)
    }

    fun disableConsentVendor(vendor: Vendor) {
        enabledConsentVendors.remove(vendor)
        disabledConsentVendors.add(vendor)
    }

    fun unsetConsentVendor(vendor: Vendor) {
        enabledConsentVendors.remove(vendor)
        disabledConsentVendors.remove(vendor)
    }

    fun enableLegIntVendor(vendor: Vendor) {
        disabledLegIntVendors.remove(vendor)
        enabledLegIntVendors.add(vendor)
    }

    fun disableLegIntVendor(vendor: Vendor) {
        enabledLegIntVendors.remove(vendor)
        disabledLegIntVendors.add(vendor)
    }
}
