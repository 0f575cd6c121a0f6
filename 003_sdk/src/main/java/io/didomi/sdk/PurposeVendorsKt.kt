package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.purpose.common.model.PurposeCategory

internal fun ConsentDataRepository.getVendorsForCategory(category: PurposeCategory): Set<InternalVendor> {

    // Only children of type Purpose count, and ids missing from purposesById are dropped. A vendor
    // linked to several purposes appears once.
    return category.children.filter { child ->
        getType(child) == PurposeCategory.Type.Purpose
    }.map { purpose ->
        purposesById[purpose.purposeId]
    }.mapNotNull { purpose ->
        purpose
    }.flatMap { purpose ->
        getVendorsForPurpose(purpose)
    }.toSet()
}

/**
 * Returns the vendors from [getVendors] associated to a purpose or special feature.
 */
internal fun ConsentDataRepository.getVendorsForPurpose(purpose: InternalPurpose): List<InternalVendor> {
    val reference = purpose.iabId

    // A special feature with a null or blank iabId is matched on purpose.id like a regular
    // purpose.
    return if (purpose.isSpecialFeature && !reference.isNullOrBlank()) {
        // Get the list of vendors associated to this special feature
        getVendors(useTCFOnly = false).filter { it.hasSpecialFeature(reference) }
    } else {
        // Get the list of vendors associated to this purpose
        val purposeId = purpose.id
        // Unlike getAllVendorsForPurpose, this reads getVendors and does not filter out
        // first-party vendors.
        getVendors(useTCFOnly = false).filter { it.hasPurpose(purposeId) }
    }
}

/**
 * Returns all non-first-party vendors associated to the given purpose or special feature.
 */
internal fun ConsentDataRepository.getAllVendorsForPurpose(purpose: InternalPurpose): List<InternalVendor> {
    val reference = purpose.iabId

    return if (purpose.isSpecialFeature && !reference.isNullOrBlank()) {
        // Get the list of vendors associated to this special feature
        vendorsWithPurposes.filter { !it.isFirstParty && it.hasSpecialFeature(reference) }
    } else {
        // Get the list of vendors associated to this purpose
        vendorsWithPurposes.filter { !it.isFirstParty && it.purposeIds.contains(purpose.id) }
    }
}

/**
 * There is no special-feature branch: only legIntPurposeIds is checked, and first-party vendors
 * are excluded.
 */
internal fun ConsentDataRepository.getLegIntVendorsForPurpose(purpose: InternalPurpose): List<InternalVendor> {
    // Get the list of vendors associated to this purpose as legitimate interest
    return vendorsWithLegIntPurposes.filter { !it.isFirstParty && it.legIntPurposeIds.contains(purpose.id) }
}

private fun ConsentDataRepository.findGoogleVendor(vendorsList: Set<InternalVendor> = getVendors()): InternalVendor? {
    // The vendor with id google counts only if it is an IAB vendor and is present in vendorsList.
    return getVendorById(id = "google")?.takeIf { vendor ->
        vendor.isIabVendor && vendorsList.contains(vendor)
    }
}

internal fun ConsentDataRepository.hasGoogleVendor(): Boolean {
    return findGoogleVendor() != null
}

internal fun ConsentDataRepository.mergeGoogleVendorPurposes(requiredVendors: Set<InternalVendor>) {
    // Facebook counts only when it is in the Didomi namespace and in requiredVendors; otherwise
    // nothing is changed.
    val facebookVendor = getVendorById("facebook")?.takeIf { vendor ->
        vendor.isDidomiNamespace && requiredVendors.contains(vendor)
    }

    // Find google vendor in the whole list of vendors
    val googleVendor: InternalVendor? = facebookVendor?.let {
        // Searches all of vendorsById, so google itself does not need to be among the required
        // vendors.
        findGoogleVendor(vendorsById.values.toSet())
    }

    // If both vendors are found, copy the Google vendor purposes to the Facebook vendor
    if (facebookVendor != null && googleVendor != null) {
        // Assigns new lists so that later edits to either vendor's ids do not reach the other.
        facebookVendor.purposeIds = ArrayList(googleVendor.purposeIds)
        facebookVendor.legIntPurposeIds = ArrayList(googleVendor.legIntPurposeIds)
    }
}
