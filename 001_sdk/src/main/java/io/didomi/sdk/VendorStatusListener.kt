/*
 * Pairs a vendor status listener with an id and a mutable, nullable enabled flag.
 */
package io.didomi.sdk

import io.didomi.sdk.functionalinterfaces.DidomiVendorStatusListener

internal data class VendorStatusListener(
    val id: String,
    var enabled: Boolean?,
    val listener: DidomiVendorStatusListener
)
