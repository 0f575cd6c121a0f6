package io.didomi.sdk.utils

import io.didomi.sdk.Vendor

internal object VendorHelper {
    /**
     * Looks up a vendor by its ID and, if none is found, by its IAB ID
     *
     * @param id The ID or IAB ID of the vendor
     * @return Vendor
     */
    @JvmStatic
    fun getVendorByIdOrIabId(vendors: Map<String, Vendor>, id: String?): Vendor? {
        // An exact ID key wins; otherwise the first IAB vendor whose IAB ID matches is returned.
        return vendors[id]
                ?: // if not found by ID, try finding by IAB ID
                vendors.values.firstOrNull { it.isIABVendor && (it.iabId == id) }
    }

    @JvmStatic
    fun containsVendorWithIdOrIabId(vendors: Map<String, Vendor>, id: String?): Boolean {
        return getVendorByIdOrIabId(vendors, id) != null
    }

    @JvmStatic
    fun getVendorByIdOrIabId(vendors: Set<Vendor>, id: String?): Vendor? {
        // Checks both IDs per vendor, so an earlier IAB ID match can win over a later ID match.
        return vendors.firstOrNull { it.id == id || (it.isIABVendor && it.iabId == id) }
    }

    @JvmStatic
    fun containsVendorWithIdOrIabId(vendors: Set<Vendor>, id: String?): Boolean {
        return getVendorByIdOrIabId(vendors, id) != null
    }

    fun getIds(vendors: Collection<Vendor>?): List<String> {
        return vendors?.map { it.id } ?: emptyList()
    }
}
