/*
 * Enum with two vendor list modes: Vendors and None.
 */
package io.didomi.sdk

internal enum class VendorListMode {
    Vendors, None
}
