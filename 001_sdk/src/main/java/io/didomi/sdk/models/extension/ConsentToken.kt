/*
 * Extension functions that read, replace, copy and serialize the eight id-keyed maps of a
 * ConsentToken: consent and legitimate-interest maps, each split into enabled and disabled, for
 * both purposes and vendors. Status lookups check the enabled map before the disabled one, so an
 * id present in both reports ENABLE and an id in neither reports UNKNOWN. setUserConsentStatus
 * swaps every map's contents at once. deepCopy detaches the maps so such swaps don't reach the
 * source token. toJSON writes only map keys alongside the dates and tcfVersion.
 */
package io.didomi.sdk.models.extension

import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.resources.DateHelper
import io.didomi.sdk.utils.VendorHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * toSet copies the keys into a new set, so callers get a snapshot and cannot change the token's
 * map through it.
 */
internal fun ConsentToken.getEnabledPurposeIds(): Set<String> {
    return enabledPurposes.keys.toSet()
}

internal fun ConsentToken.getDisabledPurposeIds(): Set<String> {
    return disabledPurposes.keys.toSet()
}

internal fun ConsentToken.getEnabledLegitimatePurposeIds(): Set<String> {
    return enabledLegitimatePurposes.keys.toSet()
}

internal fun ConsentToken.getDisabledLegitimatePurposeIds(): Set<String> {
    return disabledLegitimatePurposes.keys.toSet()
}

/**
 * Membership is tested on map keys only, so the stored Purpose objects never influence the result.
 */
internal fun ConsentToken.getPurposeStatus(id: String?): ConsentStatus {
    return when {
        enabledPurposes.containsKey(id) -> ConsentStatus.ENABLE
        disabledPurposes.containsKey(id) -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }
}

internal fun ConsentToken.getPurposeStatus(purpose: Purpose): ConsentStatus {
    return getPurposeStatus(purpose.id)
}

internal fun ConsentToken.getPurposeLegitimateStatus(id: String?): ConsentStatus {
    return when {
        enabledLegitimatePurposes.containsKey(id) -> ConsentStatus.ENABLE
        disabledLegitimatePurposes.containsKey(id) -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }
}

/**
 * Namespace matching ignores case, and the returned strings are each Vendor's own id field rather
 * than the map key, with duplicates collapsing in the set.
 */
internal fun ConsentToken.getEnabledVendorIds(namespace: String): Set<String> {
    return enabledVendors.values
        .filter { vendor ->
            vendor.namespace.equals(namespace, ignoreCase = true)
        }
        .map { it.id }
        .toSet()
}

internal fun ConsentToken.getEnabledVendorIds(): Set<String> {
    return enabledVendors.keys.toSet()
}

internal fun ConsentToken.getDisabledVendorIds(): Set<String> {
    return disabledVendors.keys.toSet()
}

fun ConsentToken.getEnabledLegitimateVendorIds(): Set<String> {
    return enabledLegitimateVendors.keys.toSet()
}

internal fun ConsentToken.getDisabledLegitimateVendorIds(): Set<String> {
    return disabledLegitimateVendors.keys.toSet()
}

/**
 * Unlike the purpose lookups, membership is decided by VendorHelper.containsVendorWithIdOrIabId
 * rather than containsKey, though enabled is still checked before disabled.
 */
internal fun ConsentToken.getVendorConsentStatus(id: String?): ConsentStatus {
    return when {
        VendorHelper.containsVendorWithIdOrIabId(enabledVendors, id) -> ConsentStatus.ENABLE
        VendorHelper.containsVendorWithIdOrIabId(disabledVendors, id) -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }
}

internal fun ConsentToken.getVendorConsentStatus(vendor: Vendor): ConsentStatus {
    return getVendorConsentStatus(vendor.id)
}

internal fun ConsentToken.getVendorLegitimateStatus(id: String?): ConsentStatus {
    return when {
        VendorHelper.containsVendorWithIdOrIabId(enabledLegitimateVendors, id) -> ConsentStatus.ENABLE
        VendorHelper.containsVendorWithIdOrIabId(disabledLegitimateVendors, id) -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }
}

/**
 * Accepts a nullable vendor and forwards vendor?.id, so a null vendor is looked up as a null id.
 */
internal fun ConsentToken.getVendorLegitimateStatus(vendor: Vendor?): ConsentStatus {
    return getVendorLegitimateStatus(vendor?.id)
}

/**
 * True only when something was refused and nothing was granted: one disabled purpose with empty
 * enabled maps gives true, but a single enabled vendor makes it false. The legitimate-interest
 * maps play no part.
 */
internal fun ConsentToken.isConsentDenied(): Boolean {
    return (disabledPurposes.isNotEmpty() || disabledVendors.isNotEmpty()) && enabledPurposes.isEmpty() && enabledVendors.isEmpty()
}

/**
 * Checks whether this token has empty maps for legitimate purposes.
 */
internal fun ConsentToken.noLegitimatePurposesDefined(): Boolean {
    return (enabledLegitimatePurposes.isEmpty() && disabledLegitimatePurposes.isEmpty())
}

/**
 * The stored values are compared as sets, so map keys and ordering are ignored and equality rests
 * on Purpose and Vendor equals.
 */
@SuppressWarnings("ComplexMethod")
internal fun ConsentToken.setUserConsentStatus(
    enabledPurposes: Set<Purpose>?,
    disabledPurposes: Set<Purpose>?,
    enabledLegitimatePurposes: Set<Purpose>?,
    disabledLegitimatePurposes: Set<Purpose>?,
    enabledVendors: Set<Vendor>?,
    disabledVendors: Set<Vendor>?,
    enabledLegIntVendors: Set<Vendor>?,
    disabledLegIntVendors: Set<Vendor>?
): Boolean {
    // First analyze what changed between old and new status
    // Compare the sets with the maps from consent
    if (HashSet(this.enabledPurposes.values) == enabledPurposes
        && HashSet(this.disabledPurposes.values) == disabledPurposes
        && HashSet(this.enabledLegitimatePurposes.values) == enabledLegitimatePurposes
        && HashSet(this.disabledLegitimatePurposes.values) == disabledLegitimatePurposes
        && HashSet(this.enabledVendors.values) == enabledVendors
        && HashSet(this.disabledVendors.values) == disabledVendors
        && HashSet(this.enabledLegitimateVendors.values) == enabledLegIntVendors
        && HashSet(this.disabledLegitimateVendors.values) == disabledLegIntVendors) {
        // Every category matched, so nothing is written and false signals no change. A null
        // argument never equals a HashSet, so any null forces the rewrite path below.
        return false
    }

    // Each map is cleared and refilled keyed by id; a null set leaves that map empty, and items
    // sharing an id keep only one entry.
    this.enabledPurposes.clear()
    if (enabledPurposes != null) {
        this.enabledPurposes.putAll(enabledPurposes.map { it.id to it })
    }

    this.disabledPurposes.clear()
    if (disabledPurposes != null) {
        this.disabledPurposes.putAll(disabledPurposes.map { it.id to it })
    }

    this.enabledLegitimatePurposes.clear()
    if (enabledLegitimatePurposes != null) {
        this.enabledLegitimatePurposes.putAll(enabledLegitimatePurposes.map { it.id to it })
    }

    this.disabledLegitimatePurposes.clear()
    if (disabledLegitimatePurposes != null) {
        this.disabledLegitimatePurposes.putAll(disabledLegitimatePurposes.map { it.id to it })
    }

    this.enabledVendors.clear()
    if (enabledVendors != null) {
        this.enabledVendors.putAll(enabledVendors.map { it.id to it })
    }

    this.disabledVendors.clear()
    if (disabledVendors != null) {
        this.disabledVendors.putAll(disabledVendors.map { it.id to it })
    }

    this.enabledLegitimateVendors.clear()
    if (enabledLegIntVendors != null) {
        this.enabledLegitimateVendors.putAll(enabledLegIntVendors.map { it.id to it })
    }

    this.disabledLegitimateVendors.clear()
    if (disabledLegIntVendors != null) {
        this.disabledLegitimateVendors.putAll(disabledLegIntVendors.map { it.id to it })
    }

    // True as soon as any one category differed, even though all eight maps were rewritten.
    return true
}

/**
 * copy alone would share the same map instances; each map is copied here so later clears and
 * putAll calls on either token don't affect the other. The Purpose and Vendor objects inside are
 * still shared.
 */
internal fun ConsentToken.deepCopy(): ConsentToken {
    return copy(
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

@Throws(JSONException::class)
internal fun ConsentToken.toJSON(): JSONObject {
    val json = JSONObject()
    // created, updated and sync all use the ISO date format from DateHelper.
    val isoFormat = DateHelper.dateFormatForISOString
    json.put("created", isoFormat.format(created))
    json.put("updated", isoFormat.format(updated))
    // sync is written only when lastSyncDate is non-null; otherwise the key is absent rather than
    // null.
    lastSyncDate?.let {
        json.put("sync", isoFormat.format(it))
    }

    val jsonPurposes = JSONObject()
    // Only ids are serialized; the Purpose and Vendor objects held as map values are not written.
    jsonPurposes.put("enabled", JSONArray(enabledPurposes.keys))
    jsonPurposes.put("disabled", JSONArray(disabledPurposes.keys))
    json.put("purposes", jsonPurposes)

    val jsonVendors = JSONObject()
    jsonVendors.put("enabled", JSONArray(enabledVendors.keys))
    jsonVendors.put("disabled", JSONArray(disabledVendors.keys))
    json.put("vendors", jsonVendors)

    val jsonPurposesLi = JSONObject()
    jsonPurposesLi.put("enabled", JSONArray(enabledLegitimatePurposes.keys))
    jsonPurposesLi.put("disabled", JSONArray(disabledLegitimatePurposes.keys))
    json.put("purposes_li", jsonPurposesLi)

    val jsonVendorsLi = JSONObject()
    jsonVendorsLi.put("enabled", JSONArray(enabledLegitimateVendors.keys))
    jsonVendorsLi.put("disabled", JSONArray(disabledLegitimateVendors.keys))
    json.put("vendors_li", jsonVendorsLi)

    // tcfVersion is written as it stands, with no conversion.
    json.put("tcf_version", tcfVersion)

    return json
}
