/*
 * Extension helpers that classify InternalVendor instances by their declared purposes, look
 * vendors up by their own or IAB id, and merge an incoming vendor list into a map of known
 * vendors. mergeVendors drives the merge: findIabMatch resolves each incoming vendor's iab2
 * namespace through findVendor, and mergeVendor then copies ids and namespaces onto the matched
 * IAB vendor. Several helpers mutate the vendor in place rather than returning copies.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.models.InternalVendor

internal fun InternalVendor.hasPurposes(): Boolean {
    return purposeIds.isNotEmpty()
}

/**
 * True only when there are no consent or legitimate-interest purposes but at least one essential
 * purpose.
 */
internal fun InternalVendor.isEssentialOnly(): Boolean {
    return when {
        hasPurposes() -> false
        hasLegIntPurposes() -> false
        else -> essentialPurposeIds.isNotEmpty()
    }
}

internal fun InternalVendor.hasNoPurposes(): Boolean {
    return purposeIds.isEmpty() &&
            legIntPurposeIds.isEmpty() &&
            essentialPurposeIds.isEmpty()
}

// True when the vendor declares at least one purpose, feature or data category
internal fun InternalVendor.isEmptyVendor(): Boolean {
    return !(purposeIds.isEmpty() &&
            legIntPurposeIds.isEmpty() &&
            specialPurposeIds.isEmpty() &&
            essentialPurposeIds.isEmpty() &&
            featureIds.isEmpty() &&
            specialFeatureIds.isEmpty() &&
            dataDeclaration?.isEmpty() != false)
}

internal fun InternalVendor.hasOnlyLegIntPurposes(): Boolean {
    return hasLegIntPurposes() && !hasPurposes()
}

internal fun InternalVendor.isDidomiNamespace(): Boolean {
    return namespace == "didomi"
}

internal fun InternalVendor.hasLegIntPurposes(): Boolean {
    return legIntPurposeIds.isNotEmpty()
}

internal fun InternalVendor.isFirstParty(): Boolean {
    return isFirstParty
}

/**
 * iabId must be taken from id before the optional swap overwrites id; otherwise the IAB id would
 * be lost.
 */
internal fun InternalVendor.mergeVendor(vendor: InternalVendor, swapIds: Boolean) {
    if (namespaces?.iab2 == null) {
        iabId = id
    }
    if (swapIds) {
        id = vendor.id
    }
    namespace = vendor.namespace
    namespaces = vendor.namespaces
}

/**
 * Only consent and legitimate-interest purposes are filtered; essential and special purposes stay
 * as declared.
 */
internal fun InternalVendor.filterPurposes(availablePurposes: Map<String, *>) {
    purposeIds = purposeIds.filter { availablePurposes.containsKey(it) }.toMutableList()
    legIntPurposeIds =
        legIntPurposeIds.filter { availablePurposes.containsKey(it) }.toMutableList()
}

internal fun InternalVendor.usesStorage(): Boolean {
    return cookieMaxAgeSeconds != null || usesNonCookieAccess
}

internal fun InternalVendor.hasDeviceStorageDisclosure(): Boolean {
    return usesStorage() || deviceStorageDisclosureUrl != null
}

/**
 * The disclosure is marked complete even when disclosures is null.
 */
internal fun InternalVendor.applyDeviceStorageDisclosures(disclosures: DeviceStorageDisclosures?) {
    deviceStorageDisclosureComplete = true
    deviceStorageDisclosures = disclosures
}

internal fun InternalVendor.hasPurpose(purposeId: String): Boolean {
    return purposeId in purposeIds ||
            purposeId in legIntPurposeIds ||
            purposeId in essentialPurposeIds
}

internal fun InternalVendor.hasSpecialFeature(purposeIabId: String): Boolean {
    return purposeIabId in specialFeatureIds
}

/**
 * Languages are tried in argument order, so for ("fr", "en") a French URL wins over an English
 * one.
 */
internal fun InternalVendor.findUrlForLanguage(vararg languages: String): Vendor.Url? {
    return languages.firstNotNullOfOrNull { langId ->
        urls?.find { url -> url.langId == langId }
    }
}

internal fun InternalVendor.toVendor(): Vendor {
    // Falls back to id when didomiId is null.
    return Vendor(
        didomiId ?: id,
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
}

internal fun Collection<InternalVendor>?.toIdSet(): Set<String> {
    return this?.map { it.id }?.toSet().orEmpty()
}

internal fun Collection<InternalVendor>.findVendorById(id: String): InternalVendor? {
    // An IAB vendor also matches by iabId, so "755" finds a vendor whose id differs but whose
    // iabId is "755".
    return find { it.id == id || (it.isIabVendor && it.iabId == id) }
}

internal fun Collection<InternalVendor>.sortedByName(): List<InternalVendor> {
    return sortedWith(VendorNameComparator)
}

internal operator fun Map<String, InternalVendor>.contains(vendorId: String?): Boolean {
    return findVendor(vendorId) != null
}

internal fun Map<String, InternalVendor>.findVendor(vendorId: String?): InternalVendor? {
    // Direct key lookup first, then a linear scan of IAB vendors by iabId.
    return get(vendorId) ?: values.find { it.isIabVendor && it.iabId == vendorId }
}

private fun Map<String, InternalVendor>.findIabMatch(vendor: InternalVendor): InternalVendor? {
    val namespaces = vendor.namespaces ?: return null
    val name = namespaces.iab2 ?: return null
    val match = findVendor(name)
    if (match == null || !match.isIabVendor) {
        // Clears the iab2 reference in place when it doesn't resolve to an IAB vendor, so later
        // code treats the vendor as having no IAB link.
        namespaces.iab2 = null
        return null
    }
    return match
}

internal fun Map<String, InternalVendor>.mergeVendors(
    availablePurposes: Map<String, *>,
    vendorsToMerge: Collection<InternalVendor>,
    swapVendors: Boolean
): MutableMap<String, InternalVendor> {
    val alreadyIncluded = mutableListOf<String>()
    // Example: receiver {"755" to A (IAB)}, incoming C with id "c:x" and iab2 "755". A is found,
    // "755" is recorded, A is merged, and A is stored under both "755" and "c:x". The final putAll
    // then skips "755". Unmatched incoming vendors are kept after purpose filtering.
    return vendorsToMerge.fold(LinkedHashMap<String, InternalVendor>()) { result, vendor ->
        val match = findIabMatch(vendor)
        when {
            match != null -> {
                if (match.id == vendor.id && match.iabId != null) {
                    alreadyIncluded.add(match.iabId!!)
                } else {
                    alreadyIncluded.add(match.id)
                    result[match.id] = match
                    match.mergeVendor(vendor, swapVendors)
                }
                result[vendor.id] = match
            }
            else -> {
                vendor.filterPurposes(availablePurposes)
                result[vendor.id] = vendor
            }
        }
        result
    }.apply {
        // Receiver entries whose keys were not recorded are added last and overwrite any result
        // entry with the same key.
        putAll(this@mergeVendors.filterKeys { it !in alreadyIncluded })
    }
}

internal fun Collection<InternalVendor>.toIntegerIds(): List<Int> {
    return mapNotNull {
        when {
            // IAB-namespaced vendors use id; others fall back to iabId. Non-numeric values are
            // logged and dropped, and distinct removes duplicates, since one vendor can appear
            // under two keys.
            it.namespace?.equals("iab") == true -> {
                try {
                    it.id.toInt()
                } catch (e: Exception) {
                    Log.e("Invalid vendor ID '${it.id}' cannot be converted to an integer", e)
                    null
                }
            }
            it.iabId != null -> {
                try {
                    it.iabId!!.toInt()
                } catch (e: Exception) {
                    Log.e("Invalid IAB vendor ID '${it.iabId}' cannot be converted to an integer", e)
                    null
                }
            }
            else -> null
        }
    }.distinct()
}

private object VendorNameComparator : Comparator<InternalVendor?> {
    override fun compare(firstVendor: InternalVendor?, secondVendor: InternalVendor?): Int {
        // Case-insensitive by name; a null vendor throws.
        return firstVendor!!.name.compareTo(secondVendor!!.name, ignoreCase = true)
    }
}
