/*
 * Compares two vendors by name, ignoring case, so vendor lists sort alphabetically.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor

internal object VendorNameComparator {
    fun compareByName(firstVendor: InternalVendor, secondVendor: InternalVendor) : Int {
        // Names differing only in case, such as "Acme" and "ACME", compare as 0.
        return firstVendor.name.compareTo(secondVendor.name, ignoreCase = true)
    }
}
