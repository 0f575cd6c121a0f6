/*
 * Copies iab2 and num from config vendor namespaces into Vendor.Namespaces.
 */
package io.didomi.sdk

internal fun ConfigVendor.Namespaces.toNamespaces(): Vendor.Namespaces {
    return Vendor.Namespaces(
        iab2, num
    )
}
