package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

/**
 * A working copy of a user's consent status and preferences, usually loaded from a token
 * but which can then be changed, or built from scratch
 */
internal class ConsentStore2 {

    companion object {
        /**
         * One process-wide store. State lives until reset is called.
         */
        private val INSTANCE: ConsentStore2 = ConsentStore2()

        fun getInstance() = INSTANCE
    }

    /**
     * Whether data has been loaded already
     */
    private var loaded = false

    /**
     * Purposes that are accepted by the user
     */
    var enabledPurposes: MutableSet<InternalPurpose> = LinkedHashSet()

    /**
     * Purposes that are denied by the user
     */
    var disabledPurposes: MutableSet<InternalPurpose> = LinkedHashSet()

    /**
     * Purposes based on legitimate interest that are allowed by the user
     */
    var enabledLegIntPurposes: MutableSet<InternalPurpose> = LinkedHashSet()

    /**
     * Purposes based on legitimate interest that are denied by the user
     */
    var disabledLegIntPurposes: MutableSet<InternalPurpose> = LinkedHashSet()

    /**
     * Vendors that are accepted by the user
     */
    var enabledVendors: MutableSet<InternalVendor> = LinkedHashSet()

    /**
     * Vendors that are denied by the user
     */
    var disabledVendors: MutableSet<InternalVendor> = LinkedHashSet()

    /**
     * Vendors based on legitimate interest that are allowed by the user
     */
    var enabledLegitimateVendors: MutableSet<InternalVendor> = LinkedHashSet()

    /**
     * Vendors based on legitimate interest that are denied by the user
     */
    var disabledLegitimateVendors: MutableSet<InternalVendor> = LinkedHashSet()

    private fun filterPurposes(purposes: Collection<InternalPurpose>, allowedPurposes: Collection<InternalPurpose>?): MutableSet<InternalPurpose> {
        // Keeps only token purposes present in allowedPurposes. A null allowed list yields an
        // empty set. For example, token {a,b,x} with allowed {a,b,c} gives {a,b}.
        return purposes.filter { p -> allowedPurposes != null && PurposeUtils.containsPurpose(allowedPurposes, p) }.toMutableSet()
    }

    private fun splitLegIntPurposes(token: ConsentToken, requiredPurposes: Collection<InternalPurpose>) {
        if (hasNoLegitimatePurposes(token)) {
            enabledLegIntPurposes = requiredPurposes.toMutableSet()
            disabledLegIntPurposes = mutableSetOf()
        } else {
            // partition puts matches first, so a required purpose is disabled only if the token
            // lists it as disabled, and enabled otherwise. For example, required {a,b,c} with
            // token-disabled {b} gives enabled {a,c} and disabled {b}.
            val (disabled, enabled) = requiredPurposes.partition { p ->
                PurposeUtils.containsPurpose(token.disabledLegitimatePurposes.values, p)
            }
            enabledLegIntPurposes = enabled.toMutableSet()
            disabledLegIntPurposes = disabled.toMutableSet()
        }
    }

    fun reset() {
        // Fresh sets replace the old ones rather than clearing them, so references handed out
        // earlier keep their previous contents.
        loaded = false

        enabledPurposes = LinkedHashSet()
        disabledPurposes = LinkedHashSet()
        enabledLegIntPurposes = LinkedHashSet()
        disabledLegIntPurposes = LinkedHashSet()
        enabledVendors = LinkedHashSet()
        disabledVendors = LinkedHashSet()
        enabledLegitimateVendors = LinkedHashSet()
        disabledLegitimateVendors = LinkedHashSet()
    }

    /**
     * Loads the internal consent store with values from a consent token
     */
    fun load(consentToken: ConsentToken, requiredPurposes: Collection<InternalPurpose>, requiredLegIntPurposes: Collection<InternalPurpose>) {
        // Loading happens once. Later calls are ignored until reset clears the flag, even with a
        // different token.
        if (loaded) {
            // Already called
            return
        }

        // Apply only purposes that are relevant in the current configuration
        enabledPurposes = filterPurposes(consentToken.enabledPurposes.values, requiredPurposes)
        disabledPurposes = filterPurposes(consentToken.disabledPurposes.values, requiredPurposes)

        // Vendors are copied from the token without filtering, unlike purposes.
        enabledVendors = consentToken.enabledVendors.values.toMutableSet()
        disabledVendors = consentToken.disabledVendors.values.toMutableSet()

        // Split the required legitimate interest purposes into enabled and disabled ones
        splitLegIntPurposes(consentToken, requiredLegIntPurposes)

        enabledLegitimateVendors = consentToken.enabledLegitimateVendors.values.toMutableSet()
        disabledLegitimateVendors = consentToken.disabledLegitimateVendors.values.toMutableSet()

        loaded = true
    }

    /**
     * Enables a purpose
     */
    fun enablePurpose(purpose: InternalPurpose) {
        // Removing from the opposite set first keeps a purpose in at most one of the two sets.
        PurposeUtils.removePurpose(disabledPurposes, purpose)
        enabledPurposes.add(purpose)
    }

    /**
     * Disables a purpose
     */
    fun disablePurpose(purpose: InternalPurpose) {
        PurposeUtils.removePurpose(enabledPurposes, purpose)
        disabledPurposes.add(purpose)
    }

    /**
     * Removes a purpose
     */
    fun removePurpose(purpose: InternalPurpose) {
        PurposeUtils.removePurpose(enabledPurposes, purpose)
        PurposeUtils.removePurpose(disabledPurposes, purpose)
    }

    /**
     * Enables a legitimate interest purpose
     */
    fun enableLegIntPurpose(purpose: InternalPurpose) {
        PurposeUtils.removePurpose(disabledLegIntPurposes, purpose)
        enabledLegIntPurposes.add(purpose)
    }

    /**
     * Disables a legitimate interest purpose
     */
    fun disableLegIntPurpose(purpose: InternalPurpose) {
        PurposeUtils.removePurpose(enabledLegIntPurposes, purpose)
        disabledLegIntPurposes.add(purpose)
    }

    /**
     * Enables a vendor
     */
    fun enableVendor(vendor: InternalVendor) {
        disabledVendors.remove(vendor)
        enabledVendors.add(vendor)
    }

    /**
     * Disables a vendor
     */
    fun disableVendor(vendor: InternalVendor) {
        enabledVendors.remove(vendor)
        disabledVendors.add(vendor)
    }

    fun removeVendor(vendor: InternalVendor) {
        enabledVendors.remove(vendor)
        disabledVendors.remove(vendor)
    }

    /**
     * Enables a legitimate interest vendor
     */
    fun enableLegitimateVendor(vendor: InternalVendor) {
        disabledLegitimateVendors.remove(vendor)
        enabledLegitimateVendors.add(vendor)
    }

    /**
     * Disables a legitimate interest vendor
     */
    fun disableLegitimateVendor(vendor: InternalVendor) {
        enabledLegitimateVendors.remove(vendor)
        disabledLegitimateVendors.add(vendor)
    }

    /**
     * Marks every required consent purpose that is not enabled as disabled
     */
    fun requireConsentPurposes(requiredConsentPurposes: Set<InternalPurpose>) {
        requiredConsentPurposes.forEach {
            // Purposes with no choice yet default to disabled for consent. Ones already disabled
            // are added again, which a set ignores.
            if (!PurposeUtils.containsPurpose(enabledPurposes, it)) {
                disabledPurposes.add(it)
            }
        }
    }

    /**
     * Marks every required legitimate interest purpose that is not disabled as enabled
     */
    fun requireLegIntPurposes(requiredLegIntPurposes: Set<InternalPurpose>) {
        requiredLegIntPurposes.forEach {
            // Legitimate interest works the other way: purposes with no choice yet default to
            // enabled.
            if (!PurposeUtils.containsPurpose(disabledLegIntPurposes, it)) {
                enabledLegIntPurposes.add(it)
            }
        }
    }
}
