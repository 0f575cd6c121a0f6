/*
 * Extension helpers over purpose collections. They compare purposes by id rather than by object,
 * sort them by accent-decomposed name, fold vendor special features into a purpose set, and turn
 * purposes into integer id lists.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialFeature
import java.text.Normalizer

/**
 * Purpose-related extensions.
 */
internal fun InternalPurpose.toPurpose(): Purpose = Purpose(id, name, description)

internal fun Collection<InternalPurpose>.toPurposeIds(): Set<String> = this.map { it.id }.toSet()

/**
 * Ids are non-null, so a null purpose never matches and yields false.
 */
internal fun Collection<InternalPurpose>.containsPurpose(purpose: InternalPurpose?): Boolean =
    this.containsId(purpose?.id)

internal fun Collection<InternalPurpose>.containsId(id: String?): Boolean {
    if (this.isEmpty()) return false
    return this.any { it.id == id }
}

/**
 * Only the first element with a matching id is removed, and the result is false when none matches.
 */
internal fun MutableCollection<InternalPurpose>.removePurpose(purpose: InternalPurpose): Boolean {
    val toRemove = this.firstOrNull { it.id == purpose.id }
    return if (toRemove != null) remove(toRemove) else false
}

internal fun MutableList<InternalPurpose>.sortByName() {
    if (size > 1) {
        // NFD splits accented letters into a base letter plus a mark, so "É" sorts beside "E"
        // rather than after "Z".
        sortWith(compareBy { Normalizer.normalize(it.name, Normalizer.Form.NFD) })
    }
}

internal fun Collection<InternalPurpose>.applySpecialFeatures(
    availablePurposes: Map<String, InternalPurpose>,
    vendor: InternalVendor
): Set<InternalPurpose> {
    val copy = this.toMutableSet()
    // Matched objects from availablePurposes are mutated in place, so consent and the IAB flag
    // persist beyond the returned set. Ids with no match are skipped.
    for (specialFeatureId in vendor.specialFeatureIds) {
        val sf = availablePurposes.values.firstOrNull {
            it.isSpecialFeature && specialFeatureId == it.iabId
        }
        if (sf != null) {
            sf.consent = true
            if (vendor.isIabVendor) {
                sf.setIabConsentRequired(true)
            }
            copy.add(sf)
        }
    }
    return copy
}

internal fun Map<String, InternalPurpose>.mergeSpecialFeatures(
    specialFeatures: Collection<SpecialFeature>
): Map<String, InternalPurpose> =
    this + specialFeatures.associate { it.id to SpecialFeatureMapper.toInternalPurpose(it) }

internal fun Iterable<InternalPurpose>.toIabIntegerIds(): List<Int> =
    this.mapNotNull { purpose -> runCatchingToIabInt(purpose) }.distinct()

internal fun Iterable<InternalPurpose>.toPubIds(): List<Int> =
    this.mapNotNull { it.namespaces?.pub }.distinct()

private fun runCatchingToIabInt(purpose: InternalPurpose): Int? =
    try {
        purpose.iabId?.toInt()
    } catch (e: Exception) {
        Log.e("Invalid IAB purpose ID \"${purpose.iabId}\" cannot be converted to an integer", e)
        null
    }
