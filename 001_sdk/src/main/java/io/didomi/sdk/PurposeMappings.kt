package io.didomi.sdk

/**
 * Maps the given IAB purpose ids to the corresponding purpose ids, dropping ids that have no mapping.
 *
 * @param purposeIds the IAB ids to map
 * @return the mapped ids
 */
fun PurposeRepository.mapPurposeIds(
    purposeIds: List<String>?
): MutableList<String> {
    populateMappings();

    // A null input gives an empty list, never null.
    val selectedPurposeIds = purposeIds?.let {
        purposeIds
            .filter { getIabToPurposeIds().containsKey(it) }
            .mapNotNull { getIabToPurposeIds()[it] }
    } ?: emptyList()

    return selectedPurposeIds.toMutableList()
}

private fun PurposeRepository.populateMappings() {
    // Both maps are filled together, and only when both are empty, so later calls reuse them.
    if (getIabToPurposeIds().isEmpty() && getPurposeToIabIds().isEmpty()) {
        getPurposes().filter {
            !it.iabId.isNullOrBlank()
        }.forEach {
            // The non-null assertion holds because null or blank iabId entries were filtered out
            // above.
            getIabToPurposeIds()[it.iabId!!] = it.id
            getPurposeToIabIds()[it.id] = it.iabId
        }
    }
}
