/*
 * Copies the iab2, num and didomi namespace values into a Vendor.Namespaces.
 */
package io.didomi.sdk

internal fun ConfigVendor.Namespaces.toNamespaces(): Vendor.Namespaces {
    return Vendor.Namespaces(
        iab2 = iab2,
        num = num,
        didomi = didomi
    )
}
