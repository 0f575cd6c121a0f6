package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

/**
 * Returns a formatted date string when the token was created.
 */
@Synchronized
fun ConsentToken.formatCreated(): String? = DateHelper.formatDate(this.created)

/**
 * Returns a formatted date string when the token was updated.
 */
@Synchronized
fun ConsentToken.formatUpdated(): String? = DateHelper.formatDate(this.updated)

/**
 * Enabled [InternalPurpose] IDs
 */
@Synchronized
fun ConsentToken.enabledPurposeIds(): Set<String> {
    // Every function here is top-level, so @Synchronized locks one class-level monitor shared by
    // all tokens, not the token itself. Calls between these functions re-enter that lock. toSet()
    // returns a new set, so later changes to the map don't show up in it.
    return enabledPurposes.keys.toSet()
}

/**
 * Enabled [InternalPurpose] objects
 */
@Synchronized
fun ConsentToken.enabledPurposes(): Set<InternalPurpose> {
    // Values are deduplicated by equality, so two ids that hold equal purposes give a single
    // element.
    return enabledPurposes.values.toSet()
}

/**
 * Disabled [InternalPurpose] IDs
 */
@Synchronized
fun ConsentToken.disabledPurposeIds(): Set<String> {
    return disabledPurposes.keys.toSet()
}

/**
 * Disabled [InternalPurpose] objects
 */
@Synchronized
fun ConsentToken.disabledPurposes(): Set<InternalPurpose> {
    return disabledPurposes.values.toSet()
}

/**
 * Enabled legitimate interest [InternalPurpose] IDs
 */
@Synchronized
fun ConsentToken.enabledLegitimatePurposeIds(): Set<String> {
    return enabledLegitimatePurposes.keys.toSet()
}

/**
 * Enabled legitimate interest [InternalPurpose] objects
 */
@Synchronized
fun ConsentToken.enabledLegitimatePurposes(): Set<InternalPurpose> {
    return enabledLegitimatePurposes.values.toSet()
}

/**
 * Disabled legitimate interest [InternalPurpose] IDs
 */
@Synchronized
fun ConsentToken.disabledLegitimatePurposeIds(): Set<String> {
    return disabledLegitimatePurposes.keys.toSet()
}

/**
 * Disabled legitimate interest [InternalPurpose] objects
 */
@Synchronized
fun ConsentToken.disabledLegitimatePurposes(): Set<InternalPurpose> {
    return disabledLegitimatePurposes.values.toSet()
}

/**
 * Check the [ConsentStatus] of the specified purpose id in the token.
 *
 * @param id The id of the [InternalPurpose]
 */
@Synchronized
fun ConsentToken.purposeConsentStatus(id: String?): ConsentStatus {
    // Enabled is checked first, so an id present in both maps reports ENABLE. An id found in
    // neither map gives UNKNOWN.
    return when {
        enabledPurposes.containsKey(id) -> ConsentStatus.ENABLE
        disabledPurposes.containsKey(id) -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }
}

/**
 * Check the [ConsentStatus] of the specified legitimate interest purpose id in the token.
 *
 * @param id The id of the [InternalPurpose]
 */
@Synchronized
fun ConsentToken.legitimatePurposeConsentStatus(id: String?): ConsentStatus {
    return when {
        enabledLegitimatePurposes.containsKey(id) -> ConsentStatus.ENABLE
        disabledLegitimatePurposes.containsKey(id) -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }
}

/**
 * Enabled [InternalVendor] IDs
 */
@Synchronized
fun ConsentToken.enabledVendorIds(): Set<String> {
    return enabledVendors.keys.toSet()
}

/**
 * Enabled [InternalVendor] objects
 */
@Synchronized
fun ConsentToken.enabledVendors(): Set<InternalVendor> {
    return enabledVendors.values.toSet()
}

/**
 * Disabled [InternalVendor] IDs
 */
@Synchronized
fun ConsentToken.disabledVendorIds(): Set<String> {
    return disabledVendors.keys.toSet()
}

/**
 * Disabled [InternalVendor] objects
 */
@Synchronized
fun ConsentToken.disabledVendors(): Set<InternalVendor> {
    return disabledVendors.values.toSet()
}

/**
 * Enabled legitimate interest IDs of [InternalVendor] objects
 */
@Synchronized
fun ConsentToken.enabledLegitimateVendorIds(): Set<String> {
    return enabledLegitimateVendors.keys.toSet()
}

/**
 * Enabled legitimate interest [InternalVendor] objects
 */
@Synchronized
fun ConsentToken.enabledLegitimateVendors(): Set<InternalVendor> {
    return enabledLegitimateVendors.values.toSet()
}

/**
 * Disabled legitimate interest IDs of [InternalVendor] objects
 */
@Synchronized
fun ConsentToken.disabledLegitimateVendorIds(): Set<String> {
    return disabledLegitimateVendors.keys.toSet()
}

/**
 * Disabled legitimate interest [InternalVendor] objects
 */
@Synchronized
fun ConsentToken.disabledLegitimateVendors(): Set<InternalVendor> {
    return disabledLegitimateVendors.values.toSet()
}

/**
 * Check the [ConsentStatus] of the specified vendor id in the token.
 *
 * @param id The id of the [InternalVendor]
 */
@Synchronized
fun ConsentToken.vendorConsentStatus(id: String?): ConsentStatus {
    return when {
        // Same order as for purposes: enabled takes priority over disabled.
        containsVendor(enabledVendors, id) -> ConsentStatus.ENABLE
        containsVendor(disabledVendors, id) -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }
}

/**
 * Check the [ConsentStatus] of the specified vendor in the token.
 *
 * @param vendor The [InternalVendor] to match
 */
@Synchronized
fun ConsentToken.vendorConsentStatusOf(vendor: InternalVendor): ConsentStatus {
    return vendorConsentStatus(vendor.id)
}

/**
 * Check the [ConsentStatus] of the specified legitimate interest vendor id in the token.
 *
 * @param id The id of the [InternalVendor]
 */
@Synchronized
fun ConsentToken.legitimateVendorConsentStatus(id: String?): ConsentStatus {
    return when {
        containsVendor(enabledLegitimateVendors, id) -> ConsentStatus.ENABLE
        containsVendor(disabledLegitimateVendors, id) -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }
}

/**
 * Check the [ConsentStatus] of the specified legitimate interest vendor in the token.
 *
 * @param vendor The [InternalVendor] to match
 */
@Synchronized
fun ConsentToken.legitimateVendorConsentStatusOf(vendor: InternalVendor?): ConsentStatus {
    // A null vendor passes a null id, which goes through the same lookup as any other id.
    return legitimateVendorConsentStatus(vendor?.id)
}

/**
 * Returns true if there are only disabled purposes and vendors in the consent object
 */
@Synchronized
fun ConsentToken.onlyDisabledPurposesAndVendors(): Boolean {
    // An empty token returns false, because at least one disabled purpose or vendor is required.
    // Legitimate interest maps play no part in this check.
    if (disabledPurposes.isEmpty() && disabledVendors.isEmpty()) {
        return false
    }

    if (enabledPurposes.isNotEmpty() || enabledVendors.isNotEmpty()) {
        return false
    }

    return true
}

/**
 * Returns true if a choice is denied (normal or legitimate) in the consent object
 */
@Synchronized
fun ConsentToken.hasDisabledChoices(): Boolean {
    return hasAnyChoices() &&
        (disabledPurposes.isNotEmpty()
            || disabledLegitimatePurposes.isNotEmpty()
            || disabledVendors.isNotEmpty()
            || disabledLegitimateVendors.isNotEmpty())
}

/**
 * Returns true if there is no legitimate choice in the consent object
 */
@Synchronized
fun ConsentToken.hasNoLegitimateChoices(): Boolean {
    // Only purposes are checked here; legitimate interest vendors are not counted.
    return enabledLegitimatePurposes.isEmpty() && disabledLegitimatePurposes.isEmpty()
}

/**
 * Returns true if there is a choice in the consent object
 */
@Synchronized
fun ConsentToken.hasAnyChoices(): Boolean {
    return disabledPurposes.isNotEmpty() || enabledPurposes.isNotEmpty() ||
        disabledVendors.isNotEmpty() || enabledVendors.isNotEmpty() ||
        disabledLegitimatePurposes.isNotEmpty() || enabledLegitimatePurposes.isNotEmpty() ||
        disabledLegitimateVendors.isNotEmpty() || enabledLegitimateVendors.isNotEmpty()
}

/**
 * Update the choices in the consent object by providing the new ones to match
 *
 * @return true if any change has been detected
 */
@Synchronized
fun ConsentToken.updateChoices(
    enabledPurposes: Set<InternalPurpose>?,
    disabledPurposes: Set<InternalPurpose>?,
    enabledLegitimatePurposes: Set<InternalPurpose>?,
    disabledLegitimatePurposes: Set<InternalPurpose>?,
    enabledVendors: Set<InternalVendor>?,
    disabledVendors: Set<InternalVendor>?,
    enabledLegIntVendors: Set<InternalVendor>?,
    disabledLegIntVendors: Set<InternalVendor>?,
): Boolean {
    // Prepare the sets of IDs from the provided choices
    // A choice that is not provided gives null, which never matches the existing set of IDs
    var currentEnabledPurposeIds: Set<String> = this.enabledPurposes.keys
    // The current sets are live key views of the token's maps, so the equality check below must
    // run before replaceWith clears them. Run afterwards, they would mirror the new values and the
    // change would go undetected. Ids are compared rather than objects, so new objects with the
    // same ids count as no change.
    var enabledPurposeIds: Set<String>? = enabledPurposes?.let { PurposeMerger.collectIds(it) }
    var currentDisabledPurposeIds: Set<String> = this.disabledPurposes.keys
    var disabledPurposeIds: Set<String>? = disabledPurposes?.let { PurposeMerger.collectIds(it) }
    var currentEnabledLegInPurposeIds: Set<String> = this.enabledLegitimatePurposes.keys
    var enabledLegInPurposeIds: Set<String>? = enabledLegitimatePurposes?.let { PurposeMerger.collectIds(it) }
    var currentDisabledLegInPurposeIds: Set<String> = this.disabledLegitimatePurposes.keys
    var disabledLegInPurposeIds: Set<String>? = disabledLegitimatePurposes?.let { PurposeMerger.collectIds(it) }
    var currentEnabledVendorIds: Set<String> = this.enabledVendors.keys
    var enabledVendorIds: Set<String>? = enabledVendors?.let { collectIds(it) }
    var currentDisabledVendorIds: Set<String> = this.disabledVendors.keys
    var disabledVendorIds: Set<String>? = disabledVendors?.let { collectIds(it) }
    var currentEnabledLegIntVendorIds: Set<String> = this.enabledLegitimateVendors.keys
    var enabledLegIntVendorIds: Set<String>? = enabledLegIntVendors?.let { collectIds(it) }
    var currentDisabledLegIntVendorIds: Set<String> = this.disabledLegitimateVendors.keys
    var disabledLegIntVendorIds: Set<String>? = disabledLegIntVendors?.let { collectIds(it) }

    // Check if anything has changed compared to the parameters
    if (currentEnabledPurposeIds == enabledPurposeIds
        && currentDisabledPurposeIds == disabledPurposeIds
        && currentEnabledLegInPurposeIds == enabledLegInPurposeIds
        && currentDisabledLegInPurposeIds == disabledLegInPurposeIds
        && currentEnabledVendorIds == enabledVendorIds
        && currentDisabledVendorIds == disabledVendorIds
        && currentEnabledLegIntVendorIds == enabledLegIntVendorIds
        && currentDisabledLegIntVendorIds == disabledLegIntVendorIds
    ) {
        // Return with false since nothing changed
        return false
    }

    // Copy the details by replacing them all by the ones provided (a null choice clears the map)
    this.enabledPurposes.replaceWith(enabledPurposes?.map { it.id to it })
    // Entries are keyed by id. If two given objects share an id, the one iterated last is kept.
    this.disabledPurposes.replaceWith(disabledPurposes?.map { it.id to it })
    this.enabledLegitimatePurposes.replaceWith(enabledLegitimatePurposes?.map { it.id to it })
    this.disabledLegitimatePurposes.replaceWith(disabledLegitimatePurposes?.map { it.id to it })
    this.enabledVendors.replaceWith(enabledVendors?.map { it.id to it })
    this.disabledVendors.replaceWith(disabledVendors?.map { it.id to it })
    this.enabledLegitimateVendors.replaceWith(enabledLegIntVendors?.map { it.id to it })
    this.disabledLegitimateVendors.replaceWith(disabledLegIntVendors?.map { it.id to it })

    // Return true to indicate that a change has been detected
    return true
}

/**
 * The map is cleared first, so keys missing from entries are dropped. A null argument leaves the
 * map empty.
 */
private fun <K, V> MutableMap<in K, in V>.replaceWith(entries: Iterable<Pair<K, V>>?) {
    this.clear()
    entries?.forEach {
        // Assigning to an existing key overwrites it, so the last pair for a key wins.
        this[it.first] = it.second
    }
}

/**
 * Create a copy of the consent token
 */
@Synchronized
fun ConsentToken.copyToken() : ConsentToken {
    // Each map is copied into a new one, so calling updateChoices on the copy leaves this token's
    // maps untouched. The purpose and vendor objects inside are still shared between both tokens.
    return this.copy(
        enabledPurposes = this.enabledPurposes.toMutableMap(),
        disabledPurposes = this.disabledPurposes.toMutableMap(),
        enabledLegitimatePurposes = this.enabledLegitimatePurposes.toMutableMap(),
        disabledLegitimatePurposes = this.disabledLegitimatePurposes.toMutableMap(),
        enabledVendors = this.enabledVendors.toMutableMap(),
        disabledVendors = this.disabledVendors.toMutableMap(),
        enabledLegitimateVendors = this.enabledLegitimateVendors.toMutableMap(),
        disabledLegitimateVendors = this.disabledLegitimateVendors.toMutableMap()
    )
}
