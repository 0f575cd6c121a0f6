/*
 * Extension functions on VendorRepository that choose vendors by purpose, by purpose category, by
 * consent or legitimate-interest basis, and that check for an IAB vendor with id "google". A
 * category's vendors come from its purpose children, each resolved through getPurposesMap and
 * passed to getVendorsForPurpose.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.purpose.common.model.PurposeCategory

/**
 * Vendor filtering operations over [VendorRepository].
 */

internal fun VendorRepository.getVendorsForCategory(category: PurposeCategory): Set<InternalVendor> {
    // A set, so a vendor that declares several purposes in the category appears once.
    val vendors = mutableSetOf<InternalVendor>()
    // Children of any other type are skipped, and purpose ids missing from the map are dropped by
    // mapNotNull.
    category.children.filter { it.getType() == PurposeCategory.Type.Purpose }.mapNotNull {
        getPurposesMap()[it.purposeId]
    }.forEach { vendors.addAll(getVendorsForPurpose(it)) }
    return vendors.toSet()
}

internal fun VendorRepository.getVendorsForPurpose(purpose: InternalPurpose): List<InternalVendor> {
    val iabId = purpose.iabId
    // A special feature with a null or blank iabId falls through to the ordinary purpose-id match
    // below.
    return if (purpose.isSpecialFeature() && !iabId.isNullOrBlank()) {
        // Invisible vendors are kept, unlike the consent and legitimate-interest lookups.
        getVendors(excludeInvisibleVendors = false)
            .filter { it.hasSpecialFeature(iabId) }
    } else {
        getVendors(excludeInvisibleVendors = false)
            .filter { it.hasPurpose(purpose.id) }
    }
}

internal fun VendorRepository.getConsentVendorsForPurpose(purpose: InternalPurpose): List<InternalVendor> {
    val iabId = purpose.iabId
    return if (purpose.isSpecialFeature() && !iabId.isNullOrBlank()) {
        // First-party vendors are removed before either match, so these lists only hold third
        // parties.
        getVendorsWithPurposes()
            .filterNot { it.isFirstParty() }
            .filter { it.hasSpecialFeature(iabId) }
    } else {
        getVendorsWithPurposes()
            .filterNot { it.isFirstParty() }
            .filter { it.purposeIds.contains(purpose.id) }
    }
}

internal fun VendorRepository.getLegIntVendorsForPurpose(purpose: InternalPurpose): List<InternalVendor> {
    // Special features are not treated apart here: only the legitimate-interest purpose ids are
    // checked.
    return getVendorsWithLegInt()
        .filterNot { it.isFirstParty() }
        .filter { it.getLegIntPurposeIds().contains(purpose.id) }
}

internal fun VendorRepository.hasGoogleVendor(): Boolean {
    return findGoogleVendor() != null
}

// The Google vendor, if it is an IAB vendor contained in the given vendors
private fun VendorRepository.findGoogleVendor(vendorsToCheck: Set<InternalVendor> = getVendors()): InternalVendor? {
    // With no vendor under that id, the result is null whatever vendorsToCheck holds.
    val googleVendor = getVendorById("google") ?: return null

    return if (googleVendor.isIabVendor && vendorsToCheck.contains(googleVendor)) googleVendor else null
}
