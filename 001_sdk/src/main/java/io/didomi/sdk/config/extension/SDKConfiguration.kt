package io.didomi.sdk.config.extension

import io.didomi.sdk.config.SDKConfiguration

/**
 *  Find the purpose IDs matching IAB purpose IDs.
 */
fun SDKConfiguration.toDidomiPurposeIds(iabPurposeIds: List<String>) : List<String> {
    // Initiating the mapping
    fillPurposeMappings()

    // The output follows the input order. Unmapped IAB IDs are dropped, so the result may be
    // shorter than the input.
    return iabPurposeIds
        // Ignore the purposes that are not supported according to the list of supported ones
        .filter { iabId -> iabPurposeIdsToDidomi.containsKey(iabId) }
        // Map them to the Didomi internal purpose IDs
        .mapNotNull { iabPurposeId ->
            iabPurposeIdsToDidomi[iabPurposeId]
        }
}

private fun SDKConfiguration.fillPurposeMappings() {
    // The mappings are built only once: a non-empty map in either direction skips the rebuild.
    // When purposes share an IAB ID, the last one wins.
    if (iabPurposeIdsToDidomi.isNotEmpty() || didomiPurposeIdsToIab.isNotEmpty()) {
        // Already initiated, nothing to do
        return
    }

    // Mapping the purposes with IABs directly
    purposes.filter {
        !it.iabId.isNullOrBlank()
    }.forEach { purpose ->
        // NonNull: we already filtered the ones without an IAB ID
        iabPurposeIdsToDidomi = iabPurposeIdsToDidomi + (purpose.iabId!! to purpose.id)
        didomiPurposeIdsToIab = didomiPurposeIdsToIab + (purpose.id to purpose.iabId!!)
    }
}
