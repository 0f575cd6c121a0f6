package io.didomi.sdk

import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

internal fun InternalVendor.isEssentialOnly(): Boolean {
    // A vendor is essential only if:
    // - it has no standard purpose
    // - it has no legint purpose
    // - it has at least one essential purpose
    return purposeIds.isEmpty() && legIntPurposeIds.isEmpty() && essentialPurposeIds.isNotEmpty()
}

internal fun InternalVendor.hasNoPurposes(): Boolean {
    return purposeIds.isEmpty() && legIntPurposeIds.isEmpty() && essentialPurposeIds.isEmpty()
}

internal fun InternalVendor.hasAnyDeclaration(): Boolean {
    return purposeIds.isNotEmpty()
            || legIntPurposeIds.isNotEmpty()
            || specialPurposeIds.isNotEmpty()
            || essentialPurposeIds.isNotEmpty()
            || featureIds.isNotEmpty()
            || specialFeatureIds.isNotEmpty()
            || !dataDeclaration.isNullOrEmpty()
}

internal fun InternalVendor.hasOnlyLegIntPurposes(): Boolean {
    // A vendor has only legitimate interest purposes if:
    // - it has at least one legit interest purpose
    // - it has no standard purpose
    // Essential purposes are not considered here.
    return hasLegIntPurposes() && !hasPurposes()
}

internal fun InternalVendor.isDidomiNamespace(): Boolean {
    return namespace == "didomi"
}

internal fun InternalVendor.hasLegIntPurposes(): Boolean {
    return legIntPurposeIds.isNotEmpty()
}

internal fun InternalVendor.hasPurposes(): Boolean {
    return purposeIds.isNotEmpty()
}

internal fun InternalVendor.isFirstPartyVendor(): Boolean {
    return isFirstParty
}

internal fun InternalVendor.mergeFrom(
    vendor: InternalVendor,
    overrideVendorId: Boolean
) {
    // Without a ref to a GVL vendor ID, keep the current ID as our iabId
    if (namespaces?.iab2 == null) {
        // This runs before the ID override, so iabId keeps the pre-merge ID.
        iabId = id
    }

    // If needed, replace the ID with the one from the other vendor
    if (overrideVendorId) {
        id = vendor.id
    }

    // Replace the namespace & the namespaces of this vendor by that of the other vendor
    namespace = vendor.namespace
    namespaces = vendor.namespaces
}

internal fun InternalVendor.retainAvailablePurposes(
    availablePurposes: Map<String, InternalPurpose>
) {
    // Unknown purpose IDs are dropped, and lists are replaced rather than edited. Essential
    // purposes are left untouched.
    purposeIds = purposeIds.filter { availablePurposes.containsKey(it) }.toMutableList()
    legIntPurposeIds = legIntPurposeIds.filter { availablePurposes.containsKey(it) }.toMutableList()
}

// Return true if the vendor uses device storage
internal fun InternalVendor.usesDeviceStorage() : Boolean {
  return cookieMaxAgeSeconds != null || usesNonCookieAccess
}

// Return true if the vendor should have its device storage disclosures shown
internal fun InternalVendor.hasDeviceStorageDisclosure() : Boolean {
  return usesDeviceStorage() || deviceStorageDisclosureUrl != null
}

internal fun InternalVendor.applyDeviceStorageDisclosures(deviceStorageDisclosures: DeviceStorageDisclosures?) {
  // The vendor is marked complete even when the disclosures are null.
  deviceStorageDisclosureComplete = true
  this.deviceStorageDisclosures = deviceStorageDisclosures
}


internal fun InternalVendor.hasPurpose(purposeId: String): Boolean {
    return purposeIds.contains(purposeId) || legIntPurposeIds.contains(purposeId) || essentialPurposeIds.contains(
        purposeId
    )
}

internal fun InternalVendor.hasSpecialFeature(purposeIabId: String): Boolean {
    return specialFeatureIds.contains(purposeIabId)
}

/**
 * Languages are tried in the order given, and the first one with a URL wins. The result is null
 * when urls is null or nothing matches.
 */
internal fun InternalVendor.findUrlForLanguages(vararg languages: String) =
    languages.asSequence().mapNotNull { language ->
        urls?.firstOrNull { it.langId == language }
    }.firstOrNull()

/**
 * didomiId is preferred over id when it is set.
 */
internal fun InternalVendor.toVendor() =
    Vendor(
        id = didomiId ?: id,
        name,
        namespaces,
        privacyPolicyUrl,
        purposeIds,
        legIntPurposeIds,
        featureIds,
        flexiblePurposeIds,
        specialFeatureIds,
        specialPurposeIds,
        urls,
        isIabVendor
    )

internal fun Collection<InternalVendor>?.collectIds(): Set<String> {
    // A null collection gives an empty set, and duplicate IDs collapse.
    return this?.map { it.id }?.toSet() ?: emptySet()
}

internal fun Collection<InternalVendor>.findById(id: String): InternalVendor? {
    return firstOrNull {
        // IAB vendors also match by iabId. The first match in iteration order wins.
        it.id == id || (it.isIabVendor && it.iabId == id)
    }
}

internal fun Collection<InternalVendor>.sortedByName(): List<InternalVendor> {
    return sortedWith(VendorNameComparator::compareByName)
}

internal fun Map<String, InternalVendor>.containsVendor(id: String?): Boolean {
    return findVendor(id) != null
}

internal fun Map<String, InternalVendor>.findVendor(id: String?): InternalVendor? {
    // A direct key match wins. Otherwise only IAB vendors are matched by iabId, and the first one
    // in map order is returned.
    return get(id) ?: values.find {
        it.isIabVendor && it.iabId == id
    }
}

/**
 * Merge a collection of vendors into this map of vendors and return the resulting map.
 * Vendors referencing an existing IAB vendor through their iab2 namespace are merged into it.
 */
internal fun Map<String, InternalVendor>.mergeVendors(
    availablePurposes: Map<String, InternalPurpose>,
    vendorsToMerge: Collection<InternalVendor>,
    overrideVendorIds: Boolean
): Map<String, InternalVendor> {
    val removedIds = mutableListOf<String>()
    val resultingMap = mutableMapOf<String, InternalVendor>()

    for (otherVendor in vendorsToMerge) {
        // Try to find the tracked IAB vendor referenced in the iab2 namespace
        val existingVendor = findExistingIabVendor(otherVendor)
        if (existingVendor != null) {
            if (existingVendor.id == otherVendor.id && existingVendor.iabId != null) {
                // Same vendor: drop the entry stored under its IAB ID
                removedIds += existingVendor.iabId!!
            } else {
                // Merge the other vendor into the existing one
                removedIds += existingVendor.id
                // This is keyed by the ID from before mergeFrom runs. Because that ID is in
                // removedIds, the final loop cannot overwrite it.
                resultingMap[existingVendor.id] = existingVendor
                // This mutates the vendor object shared with the receiver map.
                existingVendor.mergeFrom(otherVendor, overrideVendorIds)
            }
            // The incoming ID also resolves to the existing vendor, so one vendor object can sit
            // under two keys.
            resultingMap[otherVendor.id] = existingVendor
        } else {
            // New vendor: get rid of the purposes which are not available
            otherVendor.retainAvailablePurposes(availablePurposes)

            resultingMap[otherVendor.id] = otherVendor
        }
    }

    // Append all the existing vendors except the ones that were merged
    for (vendor in this) {
        // Entries produced by merging take priority over the receiver's entries.
        if (vendor.key !in removedIds) {
            resultingMap[vendor.key] = vendor.value
        }
    }

    return resultingMap
}

private fun Map<String, InternalVendor>.findExistingIabVendor(otherVendor: InternalVendor): InternalVendor? {
    // Get the IAB2 value for the vendor
    val iabVendorId = otherVendor.namespaces?.iab2 ?: return null

    // Try to find an already tracked vendor with the given ID
    val consentVendor = findVendor(iabVendorId)
    if (consentVendor == null || !consentVendor.isIabVendor) {
        // IAB2 reference does not exist in our tracked vendors
        otherVendor.namespaces?.iab2 = null
        return null
    }

    return consentVendor
}
