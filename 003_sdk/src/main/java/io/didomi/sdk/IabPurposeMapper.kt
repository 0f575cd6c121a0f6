/*
 * Translates IAB purpose IDs to internal purpose IDs. The lookup is built once, on first use, from
 * the purposes in LanguagesData, and the reverse mapping is kept alongside it.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose

internal fun LanguagesData.mapIabIdsToNames(iabPurposeIds: List<String>?): MutableList<String> {
    populateIabMappings()

    // A null list gives an empty result, and IDs with no mapping are dropped.
    return iabPurposeIds?.filter {
        languageNames.containsKey(it)
    }?.mapNotNull {
        languageNames[it]
    }.orEmpty().toMutableList()
}

private fun LanguagesData.populateIabMappings() {
    if (languageNames.isEmpty() && countryNames.isEmpty()) {
        for (purpose: InternalPurpose in purposes) {
            if (!purpose.iabId.isNullOrBlank()) {
                languageNames[purpose.iabId as String] = purpose.id
                countryNames[purpose.id] = purpose.iabId
            }
        }
    }
}
