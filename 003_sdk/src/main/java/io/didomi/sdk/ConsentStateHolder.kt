/*
 * Keeps the user's in-progress choices as paired enabled and disabled sets for purposes,
 * legitimate interest purposes, vendors and legitimate interest vendors. initialize() loads the
 * pairs from a ConsentToken once; later calls do nothing until reset() clears every set and the
 * flag. The enable, disable and remove methods move an item between the two sets of a pair.
 * Purposes are matched by id through containsById and removeById, while vendors use plain set
 * equality. All callers of getInstance share one instance.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

internal class ConsentStateHolder {

    /**
     * Set by initialize and cleared only by reset, so edits made after loading are not overwritten
     * by later initialize calls.
     */
    private var initialized = false

    var enabledPurposes: MutableSet<InternalPurpose> = mutableSetOf()
    var disabledPurposes: MutableSet<InternalPurpose> = mutableSetOf()

    var enabledLegitimatePurposes: MutableSet<InternalPurpose> = mutableSetOf()
    var disabledLegitimatePurposes: MutableSet<InternalPurpose> = mutableSetOf()

    var enabledVendors: MutableSet<InternalVendor> = mutableSetOf()
    var disabledVendors: MutableSet<InternalVendor> = mutableSetOf()

    var enabledLegitimateVendors: MutableSet<InternalVendor> = mutableSetOf()
    var disabledLegitimateVendors: MutableSet<InternalVendor> = mutableSetOf()

    /**
     * Keeps only the purposes whose id appears in the required list, and returns an empty set when
     * that list is null. For example, token {p1, p2} with required {p2, p3} gives {p2}.
     */
    private fun filterRequiredPurposes(
        purposes: Collection<InternalPurpose>,
        requiredPurposes: Collection<InternalPurpose>?
    ): MutableSet<InternalPurpose> {
        return purposes.filter { purpose ->
            requiredPurposes != null && requiredPurposes.containsById(purpose)
        }.toMutableSet()
    }

    private fun updateLegitimatePurposes(consentToken: ConsentToken, legitimatePurposes: Collection<InternalPurpose>) {
        // When the token has legitimate interest choices, each required purpose is disabled only
        // if the token's disabled set contains its id; all others, including purposes the token
        // never mentions, are enabled. For example, required {a, b} with token-disabled {b} gives
        // enabled {a} and disabled {b}. With no choices, every required purpose starts enabled.
        if (!consentToken.hasNoLegitimateChoices()) {
            val tokenDisabledLegitimatePurposes =
                consentToken.disabledLegitimatePurposes.values

            val newDisabledLegitimatePurposes = mutableListOf<InternalPurpose>()
            val newEnabledLegitimatePurposes = mutableListOf<InternalPurpose>()

            legitimatePurposes.forEach { purpose ->
                if (tokenDisabledLegitimatePurposes.containsById(purpose)) {
                    newDisabledLegitimatePurposes.add(purpose)
                } else {
                    newEnabledLegitimatePurposes.add(purpose)
                }
            }

            enabledLegitimatePurposes = newEnabledLegitimatePurposes.toMutableSet()
            disabledLegitimatePurposes = newDisabledLegitimatePurposes.toMutableSet()
        } else {
            enabledLegitimatePurposes = legitimatePurposes.toMutableSet()
            disabledLegitimatePurposes = mutableSetOf()
        }
    }

    fun initialize(
        consentToken: ConsentToken,
        requiredPurposes: Collection<InternalPurpose>,
        requiredLegIntPurposes: Collection<InternalPurpose>
    ) {
        // Calling again without reset() keeps the current sets unchanged.
        if (initialized) {
            return
        }

        enabledPurposes = filterRequiredPurposes(consentToken.enabledPurposes.values, requiredPurposes)
        disabledPurposes = filterRequiredPurposes(consentToken.disabledPurposes.values, requiredPurposes)

        // Vendors are copied from the token without filtering against any required list, unlike
        // consent purposes.
        enabledVendors = consentToken.enabledVendors.values.toMutableSet()
        disabledVendors = consentToken.disabledVendors.values.toMutableSet()

        // Legitimate interest purposes are built from the required list, not from the token's
        // enabled set.
        updateLegitimatePurposes(consentToken, requiredLegIntPurposes)

        enabledLegitimateVendors = consentToken.enabledLegitimateVendors.values.toMutableSet()
        disabledLegitimateVendors = consentToken.disabledLegitimateVendors.values.toMutableSet()

        initialized = true
    }

    /**
     * Sets are replaced with new empty ones, and clearing the flag lets the next initialize reload
     * from a token.
     */
    fun reset() {
        initialized = false
        enabledPurposes = mutableSetOf()
        disabledPurposes = mutableSetOf()
        enabledLegitimatePurposes = mutableSetOf()
        disabledLegitimatePurposes = mutableSetOf()
        enabledVendors = mutableSetOf()
        disabledVendors = mutableSetOf()
        enabledLegitimateVendors = mutableSetOf()
        disabledLegitimateVendors = mutableSetOf()
    }

    fun enablePurpose(purpose: InternalPurpose) {
        // Removal is by id, so an entry with the same id is removed even if it is a different
        // instance.
        disabledPurposes.removeById(purpose)
        enabledPurposes.add(purpose)
    }

    fun disablePurpose(purpose: InternalPurpose) {
        enabledPurposes.removeById(purpose)
        disabledPurposes.add(purpose)
    }

    fun removePurpose(purpose: InternalPurpose) {
        enabledPurposes.removeById(purpose)
        disabledPurposes.removeById(purpose)
    }

    fun enableLegitimatePurpose(purpose: InternalPurpose) {
        disabledLegitimatePurposes.removeById(purpose)
        enabledLegitimatePurposes.add(purpose)
    }

    fun disableLegitimatePurpose(purpose: InternalPurpose) {
        enabledLegitimatePurposes.removeById(purpose)
        disabledLegitimatePurposes.add(purpose)
    }

    fun enableVendor(vendor: InternalVendor) {
        // Vendors are removed by equality, not by id.
        disabledVendors.remove(vendor)
        enabledVendors.add(vendor)
    }

    fun disableVendor(vendor: InternalVendor) {
        enabledVendors.remove(vendor)
        disabledVendors.add(vendor)
    }

    fun removeVendor(vendor: InternalVendor) {
        enabledVendors.remove(vendor)
        disabledVendors.remove(vendor)
    }

    fun enableLegitimateVendor(vendor: InternalVendor) {
        disabledLegitimateVendors.remove(vendor)
        enabledLegitimateVendors.add(vendor)
    }

    fun disableLegitimateVendor(vendor: InternalVendor) {
        enabledLegitimateVendors.remove(vendor)
        disabledLegitimateVendors.add(vendor)
    }

    /**
     * Any required purpose not already enabled by id is added to the disabled set. For example,
     * enabled {p1} with required {p1, p2} adds p2 to the disabled set.
     */
    fun addRequiredConsentPurposes(requiredConsentPurposes: Set<InternalPurpose>) {
        requiredConsentPurposes.forEach { purpose ->
            if (!enabledPurposes.containsById(purpose)) {
                disabledPurposes.add(purpose)
            }
        }
    }

    /**
     * Required purposes default to enabled unless their id is already in the disabled set, which
     * keeps an explicit refusal.
     */
    fun addRequiredLegitimatePurposes(requiredLegIntPurposes: Set<InternalPurpose>) {
        requiredLegIntPurposes.forEach { purpose ->
            if (!disabledLegitimatePurposes.containsById(purpose)) {
                enabledLegitimatePurposes.add(purpose)
            }
        }
    }

    companion object {
        /**
         * Created eagerly with the companion and returned by every getInstance call.
         */
        private val instance = ConsentStateHolder()

        fun getInstance(): ConsentStateHolder {
            return instance
        }
    }
}
