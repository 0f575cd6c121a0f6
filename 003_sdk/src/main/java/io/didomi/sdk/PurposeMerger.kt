package io.didomi.sdk

import io.didomi.sdk.models.DataProcessingNamespaces
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialFeature
import java.text.Normalizer

internal fun InternalPurpose.toPurpose(): Purpose {
    return Purpose(id, name, description)
}

internal fun Collection<InternalPurpose>.toIdSet(): Set<String> = map { it.id }.toSet()

/**
 * Check if a collection of [InternalPurpose] contains a purpose with the same ID as [purpose].
 * Two [InternalPurpose] objects are considered equal if they have the same [id].
 */
internal fun Collection<InternalPurpose>.containsPurpose(purpose: InternalPurpose?): Boolean {
    // A null purpose gives a null ID. That never equals a String id, so the result is false.
    return containsPurposeId(purpose?.id)
}

/**
 * Check if a collection of [InternalPurpose] contains a purpose with the [purposeId].
 * Two [InternalPurpose] objects are considered equal if they have the same [id].
 */
internal fun Collection<InternalPurpose>.containsPurposeId(purposeId: String?): Boolean {
    return if (isEmpty()) {
        false
    } else {
        any { purpose -> purpose.id == purposeId }
    }
}

/**
 * Remove the given purpose from this collection of purposes.
 * Two [InternalPurpose] objects are considered equal if they have the same [id].
 */
internal fun MutableCollection<InternalPurpose>.removePurpose(purpose: InternalPurpose): Boolean {
    // Only the first purpose with a matching ID is removed. Returns false when none matches.
    return firstOrNull { it.id == purpose.id }?.let {
        remove(it)
    } ?: false
}

/**
 * Sort a list of [InternalPurpose] by [InternalPurpose.name]
 */
internal fun MutableList<InternalPurpose>.sortByName() {
    if (size > 1) {
        // NFD splits accented letters into base letter plus mark, so "É" sorts beside "E" rather
        // than after "z".
        sortBy { purpose -> Normalizer.normalize(purpose.name, Normalizer.Form.NFD) }
    }
}

internal fun Collection<InternalPurpose>.withSpecialFeaturePurposes(
    availablePurposes: Map<String, InternalPurpose>,
    vendor: InternalVendor
): Set<InternalPurpose> {
    // The receiver is copied into a new set, but the purposes added below are the shared objects
    // from availablePurposes.
    return toMutableSet().apply {
        vendor.specialFeatureIds.forEach { iabId ->
            val purpose = availablePurposes.values.firstOrNull {
                // Only the first special-feature purpose with this IAB ID is used. IDs without a
                // match are skipped.
                it.isSpecialFeature && it.iabId == iabId
            }
            if (purpose != null) {
                // This changes the shared purpose itself, so every holder of it sees the consent.
                purpose.setConsent(true)
                if (vendor.isIabVendor()) {
                    purpose.isIabConsentRequired = true
                }
                add(purpose)
            }
        }
    }
}

internal fun Map<String, InternalPurpose>.withSpecialFeatures(
    specialFeatures: Collection<SpecialFeature>
): Map<String, InternalPurpose> {
    val features = specialFeatures.associate { it.id to it.toInternalPurpose() }
    // On a key clash, the special feature replaces the existing purpose.
    return plus(features)
}

/**
 * Converts a list of [InternalPurpose] objects to a list of distinct integers
 * from their [InternalPurpose.iabId] values
 * @return a list of integers for the given purposes
 */
internal fun Iterable<InternalPurpose>.toIabIntegers(): List<Int> {
    val purposeIds = mapNotNull {
        try {
            // Non-numeric IDs throw here and are logged and dropped, e.g. ["1","x","1"] gives [1].
            it.iabId?.toInt()
        } catch (e: Exception) {
            Log.e("Invalid IAB purpose ID \"${it.iabId}\" cannot be converted to an integer", e)
            null
        }
    }.distinct()
    return purposeIds
}

/**
 * Converts a list of [InternalPurpose] objects to a list of distinct integers
 * from their [DataProcessingNamespaces.pub] values (from [InternalPurpose.getNamespaces])
 * @return a list of integers for the given purposes
 */
internal fun Iterable<InternalPurpose>.toPubIntegers(): List<Int> {
    val purposeIds = mapNotNull {
        // Purposes without namespaces or a pub value are dropped. distinct keeps first-seen order.
        it.namespaces?.pub
    }.distinct()
    return purposeIds
}
