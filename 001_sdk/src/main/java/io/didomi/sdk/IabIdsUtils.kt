package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose

/**
 * Utility functions to handle the IAB IDs of Purposes
 */

/**
 * Filter a list a purposes IDs and map them:
 * - remove the purposes that don't have an IAB ID specified and return others,
 * - and map their Internal IDs to IABs IDs.
 *
 * @param purposeIds A list of purposes Internal IDs
 * @return list of IAB IDs
 */
internal fun LanguageConfig.filterIabIds(purposeIds: List<String>?): List<String> {
    // Builds the lookup maps on the first call.
    populateIabMaps()

    // A null input list yields an empty list.
    return purposeIds?.filter { id ->
        supportedScripts.containsKey(id)
    }?.mapNotNull { id ->
        supportedScripts[id]
    }.orEmpty().toMutableList()
}

/**
 * Populates the maps related with IAB mapping
 */
private fun LanguageConfig.populateIabMaps() {
    // The maps are filled only when both are empty, so repeated calls do not rebuild them.
    if (defaultCountries.isEmpty() && supportedScripts.isEmpty()) {
        // Keeps only entries with a non-null, non-blank iabId, so the !! below cannot throw.
        val purposesWithIabId = countries.filter { it.iabId?.isNullOrBlank() == false }
        purposesWithIabId.forEach {
            // defaultCountries maps IAB ID to internal ID, and supportedScripts maps the reverse.
            defaultCountries[it.iabId!!] = it.id
            supportedScripts[it.id] = it.iabId
        }
    }
}
