@file:JvmName("VendorKt")

package io.didomi.sdk.common.extension

import io.didomi.sdk.Vendor

/**
 * An extension to determine whether a Cookie section should be displayed.
 *
 * We determine this from the information
 * available per vendor.
 */
internal fun Vendor.shouldDisplayCookieSection(): Boolean {
    // Only null is checked, so a max age of 0 seconds still shows the section.
    return cookieMaxAgeSeconds != null || usesNonCookieAccess
}

/**
 * An extension to determine whether the Device Storage section should be displayed
 *
 * We determine this from the info available per vendor
 */
internal fun Vendor.shouldDisplayDeviceStorageSection(): Boolean {
    // Any vendor showing the cookie section also shows this section.
    return shouldDisplayCookieSection() || deviceStorageDisclosureUrl != null
}

/**
 * An extension to determine whether the vendor has any device storage disclosures
 *
 * We determine this from the info available per vendor
 */
internal fun Vendor.shouldDisplayDeviceStorageDisclosuresList(): Boolean {
    // A missing disclosures object or list counts as having no disclosures.
    return deviceStorageDisclosures?.disclosuresList?.isNotEmpty() == true
}

/**
 * An extension to determine whether the Essential Purposes section should be displayed
 */
internal fun Vendor.shouldShowEssentialPurposes(): Boolean {
    return essentialPurposeIds.isNotEmpty()
}

/**
 * Returns true if the vendor only has essential purposes
 */
internal fun Vendor.hasEssentialPurposesOnly(): Boolean =
    purposeIds.isEmpty() && legIntPurposeIds.isEmpty() && essentialPurposeIds.isNotEmpty()
