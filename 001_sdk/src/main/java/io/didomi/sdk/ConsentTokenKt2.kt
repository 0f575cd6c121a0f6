/*
 * Extension functions that read, test and replace the eight id-keyed maps of a ConsentToken, one
 * enabled and one disabled map for each of purposes, legitimate purposes, vendors and legitimate
 * vendors. Getters return copied sets, status functions check the enabled map before the disabled
 * one, and predicates summarize which maps are empty. updateConsent compares the incoming ids with
 * the current keys and rewrites all eight maps only when any set differs. Being top-level, every
 * @Synchronized function here locks one shared monitor for the whole file, not a per-token lock.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.consent.model.ConsentStatus.DISABLE
import io.didomi.sdk.consent.model.ConsentStatus.ENABLE
import io.didomi.sdk.consent.model.ConsentStatus.UNKNOWN
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

@Synchronized
internal fun ConsentToken.getCreated(): String? {
    return TimeFormatter.formatIsoDate(created)
}

@Synchronized
internal fun ConsentToken.getUpdated(): String? {
    return TimeFormatter.formatIsoDate(updated)
}

/**
 * Each getter copies keys or values into a new set, so the caller holds a snapshot that a later
 * updateConsent does not change; key getters give ids, value getters give the model objects.
 */
@Synchronized
internal fun ConsentToken.getEnabledPurposeIds(): Set<String?> {
    return enabledPurposes.keys.toSet()
}

@Synchronized
internal fun ConsentToken.getEnabledPurposes(): Set<InternalPurpose> {
    return enabledPurposes.values.toSet()
}

@Synchronized
internal fun ConsentToken.getDisabledPurposeIds(): Set<String?> {
    return disabledPurposes.keys.toSet()
}

@Synchronized
internal fun ConsentToken.getDisabledPurposes(): Set<InternalPurpose> {
    return disabledPurposes.values.toSet()
}

@Synchronized
internal fun ConsentToken.getEnabledLegitimatePurposeIds(): Set<String?> {
    return enabledLegitimatePurposes.keys.toSet()
}

@Synchronized
internal fun ConsentToken.getEnabledLegitimatePurposes(): Set<InternalPurpose> {
    return enabledLegitimatePurposes.values.toSet()
}

@Synchronized
internal fun ConsentToken.getDisabledLegitimatePurposeIds(): Set<String?> {
    return disabledLegitimatePurposes.keys.toSet()
}

@Synchronized
internal fun ConsentToken.getDisabledLegitimatePurposes(): Set<InternalPurpose> {
    return disabledLegitimatePurposes.values.toSet()
}

/**
 * The enabled map is checked first, so an id present in both maps reports ENABLE; an id in neither
 * reports UNKNOWN.
 */
@Synchronized
fun ConsentToken.purposeStatus(purposeId: String?): ConsentStatus {
    return when {
        enabledPurposes.containsKey(purposeId) -> ENABLE
        disabledPurposes.containsKey(purposeId) -> DISABLE
        else -> UNKNOWN
    }
}

@Synchronized
fun ConsentToken.legitimatePurposeStatus(purposeId: String?): ConsentStatus {
    return when {
        enabledLegitimatePurposes.containsKey(purposeId) -> ENABLE
        disabledLegitimatePurposes.containsKey(purposeId) -> DISABLE
        else -> UNKNOWN
    }
}

@Synchronized
internal fun ConsentToken.getEnabledVendorIds(): Set<String?> {
    return enabledVendors.keys.toSet()
}

@Synchronized
internal fun ConsentToken.getEnabledVendors(): Set<InternalVendor> {
    return enabledVendors.values.toSet()
}

@Synchronized
internal fun ConsentToken.getDisabledVendorIds(): Set<String?> {
    return disabledVendors.keys.toSet()
}

@Synchronized
internal fun ConsentToken.getDisabledVendors(): Set<InternalVendor> {
    return disabledVendors.values.toSet()
}

@Synchronized
internal fun ConsentToken.getEnabledLegitimateVendorIds(): Set<String?> {
    return enabledLegitimateVendors.keys.toSet()
}

@Synchronized
internal fun ConsentToken.getEnabledLegitimateVendors(): Set<InternalVendor> {
    return enabledLegitimateVendors.values.toSet()
}

@Synchronized
internal fun ConsentToken.getDisabledLegitimateVendorIds(): Set<String?> {
    return disabledLegitimateVendors.keys.toSet()
}

@Synchronized
internal fun ConsentToken.getDisabledLegitimateVendors(): Set<InternalVendor> {
    return disabledLegitimateVendors.values.toSet()
}

/**
 * Membership goes through containsVendor rather than containsKey, and as with purposes the enabled
 * map wins over the disabled one.
 */
@Synchronized
fun ConsentToken.vendorStatus(vendorId: String?): ConsentStatus {
    return when {
        enabledVendors.containsVendor(vendorId) -> ENABLE
        disabledVendors.containsVendor(vendorId) -> DISABLE
        else -> UNKNOWN
    }
}

@Synchronized
fun ConsentToken.vendorStatus(vendor: InternalVendor): ConsentStatus {
    return vendorStatus(vendor.id)
}

@Synchronized
fun ConsentToken.legitimateVendorStatus(vendorId: String?): ConsentStatus {
    return when {
        enabledLegitimateVendors.containsVendor(vendorId) -> ENABLE
        disabledLegitimateVendors.containsVendor(vendorId) -> DISABLE
        else -> UNKNOWN
    }
}

/**
 * A null vendor passes a null id on to the id-based overload.
 */
@Synchronized
fun ConsentToken.legitimateVendorStatus(vendor: InternalVendor?): ConsentStatus {
    return legitimateVendorStatus(vendor?.id)
}

/**
 * Legitimate-interest maps are ignored. For example, disabledPurposes {"x"} with both enabled maps
 * empty gives true; all maps empty gives false, since one disabled map must be non-empty.
 */
@Synchronized
fun ConsentToken.hasOnlyDisabledPurposesOrVendors(): Boolean {
    return (disabledPurposes.isNotEmpty() || disabledVendors.isNotEmpty())
            && enabledPurposes.isEmpty()
            && enabledVendors.isEmpty()
}

/**
 * Not annotated itself, but it calls the synchronized hasAnyConsent, so a token with every map
 * empty returns false rather than true.
 */
internal fun ConsentToken.isAllDisabled(): Boolean {
    return this.hasAnyConsent() && with(this) {
        enabledPurposes.isEmpty() &&
                enabledVendors.isEmpty() &&
                enabledLegitimatePurposes.isEmpty() &&
                enabledLegitimateVendors.isEmpty()
    }
}

/**
 * True only when at least one of the four disabled maps holds an entry.
 */
@Synchronized
fun ConsentToken.hasDisabledConsent(): Boolean {
    return hasAnyConsent() && (
            disabledPurposes.isNotEmpty() ||
                    disabledLegitimatePurposes.isNotEmpty() ||
                    disabledVendors.isNotEmpty() ||
                    disabledLegitimateVendors.isNotEmpty()
            )
}

/**
 * Looks only at the two legitimate purpose maps; vendor maps do not affect the result.
 */
@Synchronized
fun ConsentToken.hasNoLegitimatePurposes(): Boolean {
    return enabledLegitimatePurposes.isEmpty() &&
            disabledLegitimatePurposes.isEmpty()
}

@Synchronized
fun ConsentToken.hasAnyConsent(): Boolean {
    return disabledPurposes.isNotEmpty() ||
            enabledPurposes.isNotEmpty() ||
            disabledVendors.isNotEmpty() ||
            enabledVendors.isNotEmpty() ||
            disabledLegitimatePurposes.isNotEmpty() ||
            enabledLegitimatePurposes.isNotEmpty() ||
            disabledLegitimateVendors.isNotEmpty() ||
            enabledLegitimateVendors.isNotEmpty()
}

@Synchronized
internal fun ConsentToken.updateConsent(
    enabledPurposes: Set<InternalPurpose>?,
    disabledPurposes: Set<InternalPurpose>?,
    enabledLegitimatePurposes: Set<InternalPurpose>?,
    disabledLegitimatePurposes: Set<InternalPurpose>?,
    enabledVendors: Set<InternalVendor>?,
    disabledVendors: Set<InternalVendor>?,
    enabledLegitimateVendors: Set<InternalVendor>?,
    disabledLegitimateVendors: Set<InternalVendor>?
): Boolean {
    // A null argument turns its side into null, which never equals a key set, so null counts as a
    // change and its map is later cleared. Example: current enabledPurposes keys {"a"} and every
    // incoming set matching its map gives false; passing disabledVendors = null gives true.
    val hasChangedConsent =
        this.enabledPurposes.keys != enabledPurposes?.toPurposeIds() ||
            this.disabledPurposes.keys != disabledPurposes?.toPurposeIds() ||
            this.enabledLegitimatePurposes.keys != enabledLegitimatePurposes?.toPurposeIds() ||
            this.disabledLegitimatePurposes.keys != disabledLegitimatePurposes?.toPurposeIds() ||
            this.enabledVendors.keys != enabledVendors?.toIdSet() ||
            this.disabledVendors.keys != disabledVendors?.toIdSet() ||
            this.enabledLegitimateVendors.keys != enabledLegitimateVendors?.toIdSet() ||
            this.disabledLegitimateVendors.keys != disabledLegitimateVendors?.toIdSet()

    // Returning early leaves every map and its stored objects untouched, so callers can skip
    // saving or syncing when nothing differs.
    if (!hasChangedConsent) {
        return false
    }

    // Every map is rewritten once any one differs, so unchanged sets are rebuilt from the incoming
    // objects too.
    this.enabledPurposes.replaceEntries(enabledPurposes?.map { it.id to it })
    this.disabledPurposes.replaceEntries(disabledPurposes?.map { it.id to it })
    this.enabledLegitimatePurposes.replaceEntries(
        enabledLegitimatePurposes?.map { it.id to it }
    )
    this.disabledLegitimatePurposes.replaceEntries(
        disabledLegitimatePurposes?.map { it.id to it }
    )
    this.enabledVendors.replaceEntries(enabledVendors?.map { it.id to it })
    this.disabledVendors.replaceEntries(disabledVendors?.map { it.id to it })
    this.enabledLegitimateVendors.replaceEntries(
        enabledLegitimateVendors?.map { it.id to it }
    )
    this.disabledLegitimateVendors.replaceEntries(
        disabledLegitimateVendors?.map { it.id to it }
    )

    return true
}

/**
 * The copy gets new map instances, so adding or removing entries on it leaves this token's maps
 * alone, but both tokens share the same purpose and vendor objects.
 */
@Synchronized
internal fun ConsentToken.copyToken(): ConsentToken {
    return copy(
        enabledPurposes = enabledPurposes.toMutableMap(),
        disabledPurposes = disabledPurposes.toMutableMap(),
        enabledLegitimatePurposes = enabledLegitimatePurposes.toMutableMap(),
        disabledLegitimatePurposes = disabledLegitimatePurposes.toMutableMap(),
        enabledVendors = enabledVendors.toMutableMap(),
        disabledVendors = disabledVendors.toMutableMap(),
        enabledLegitimateVendors = enabledLegitimateVendors.toMutableMap(),
        disabledLegitimateVendors = disabledLegitimateVendors.toMutableMap()
    )
}

/**
 * Clears first, so a null entries list leaves the map empty; pairs with the same id keep only the
 * last value.
 */
private fun <T> MutableMap<String, T>.replaceEntries(entries: Iterable<Pair<String, T>>?) {
    this.clear()

    entries?.forEach { (key, value) ->
        this[key] = value
    }
}
