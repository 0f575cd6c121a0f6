/*
 * Post-processes IAB vendor data in the storage model. Each vendor gets the iab namespace and
 * purpose lists mapped from IAB ids to names while the highest numeric id is tracked, and the
 * last-updated text is parsed into a date.
 */
package io.didomi.sdk

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal fun DcsStorageModel.normalizeVendors(
    sdkConfiguration: LanguagesData
) {
    // Reset the maximum vendor id before going through the vendors
    vendorCount = 0
    // Leaves vendorCount at the largest id seen: ids 3, 12 and 7 give 12, and no vendors give 0. A
    // non-numeric id makes toInt throw.
    vendors.values.forEach {
        it.namespace = "iab"
        it.purposeIds = IabPurposeMapper.mapIabIdsToNames(sdkConfiguration, it.purposeIds)
        it.legIntPurposeIds = IabPurposeMapper.mapIabIdsToNames(sdkConfiguration, it.legIntPurposeIds)
        it.flexiblePurposeIds = IabPurposeMapper.mapIabIdsToNames(sdkConfiguration, it.flexiblePurposeIds)

        // Keep the maximum vendor id here
        val numericVendorId = it.id.toInt()
        if (numericVendorId > vendorCount) {
            // Increase the current maximum vendor id
            vendorCount = numericVendorId
        }
    }
}

/**
 * Returns null both when lastUpdated is absent and when parsing fails; a new formatter is built
 * per call.
 */
internal fun DcsStorageModel.parseLastUpdated(): Date? =
    lastUpdated?.let {
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            Locale.ENGLISH
        ).run {
            try {
                parse(it)
            } catch (e: ParseException) {
                Log.e("Error parsing date: $lastUpdated", e)
                null
            }
        }
    }
