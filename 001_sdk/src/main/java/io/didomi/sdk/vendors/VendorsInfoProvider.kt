/*
 * Tracks vendors in four mutable sets, split by consent versus legitimate interest and enabled
 * versus disabled, shared through one companion instance.
 */
package io.didomi.sdk.vendors

import io.didomi.sdk.Vendor

class VendorsInfoProvider {
    var enabledVendors: MutableSet<Vendor> = HashSet()
    var disabledVendors: MutableSet<Vendor> = HashSet()
    var enabledLegIntVendors: MutableSet<Vendor> = HashSet()
    var disabledLegIntVendors: MutableSet<Vendor> = HashSet()

    companion object {
        val instance = VendorsInfoProvider()
    }

    /**
     * Empties the existing sets in place rather than replacing them.
     */
    fun reset() {
        enabledVendors.clear()
        disabledVendors.clear()
        enabledLegIntVendors.clear()
        disabledLegIntVendors.clear()
    }
}
