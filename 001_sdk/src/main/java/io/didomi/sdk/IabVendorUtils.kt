/*
 * Prepares a loaded IabConfig: every vendor gets the "iab" namespace and its three purpose-id
 * lists filtered through IabIdsUtils, while cmpId becomes the highest numeric vendor id. A
 * separate helper turns lastUpdated into a Date, or null when it is absent or malformed.
 */
package io.didomi.sdk

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun IabConfig.configureIabVendors(sdkConfiguration: IabSource) {
    // Starts the running maximum at zero, so cmpId stays 0 when no vendor id is numeric.
    cmpId = 0
    for (vendor in vendors.values) {
        vendor.namespace = "iab"
        vendor.purposeIds = IabIdsUtils.filterIabIds(sdkConfiguration, vendor.purposeIds)
        vendor.legIntPurposeIds = IabIdsUtils.filterIabIds(sdkConfiguration, vendor.legIntPurposeIds)
        vendor.flexiblePurposeIds = IabIdsUtils.filterIabIds(sdkConfiguration, vendor.flexiblePurposeIds)
        try {
            // A non-numeric id is logged and skipped; ids "3", "12", "x" give cmpId 12.
            val cmpId = Integer.parseInt(vendor.id)
            if (cmpId > this.cmpId) {
                this.cmpId = cmpId
            }
        } catch (exception: Exception) {
            Log.w("IAB configuration : Incorrect vendor id ${vendor.id}", exception)
        }
    }
}

/**
 * Extract and parse the lastUpdated field
 */
fun IabConfig.parseLastUpdated(): Date? {
    val lastUpdated = lastUpdated ?: return null
    // The Z is a literal, so the text is read in the device's default time zone.
    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
    return try {
        sdf.parse(lastUpdated)
    } catch (e: ParseException) {
        Log.e("Error parsing date: " + this.lastUpdated, e)
        null
    }
}
