/*
 * Pairs a vendor id and a mutable nullable enabled flag with its DidomiVendorStatusListener;
 * toString prints all three.
 */
package io.didomi.sdk

import io.didomi.sdk.functionalinterfaces.DidomiVendorStatusListener

internal data class VendorStatusHolder(
    val vendorId: String,
    var enabled: Boolean?,
    val listener: DidomiVendorStatusListener
) {
    override fun toString(): String {
        return "VendorStatusListener(id=$vendorId, enabled=$enabled, listener=$listener)"
    }
}
