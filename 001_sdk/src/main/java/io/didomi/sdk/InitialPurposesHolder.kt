package io.didomi.sdk

/**
 * A holder of initial state of enabled/disabled purposes
 * @property enabledPurposes initially enabled purposes (consent)
 * @property disabledPurposes initially disabled purposes (consent)
 * @property enabledLegitimatePurposes initially enabled legitimate interest purposes
 * @property disabledLegitimatePurposes initially disabled legitimate interest purposes
 */
internal data class InitialPurposesHolder(
    val enabledPurposes: Set<String>,
    val disabledPurposes: Set<String>,
    val enabledLegitimatePurposes: Set<String>,
    val disabledLegitimatePurposes: Set<String>
) {

    /**
     * fromUserChoicesInfo snapshots the store's four purpose collections into new sets. Duplicates
     * collapse, first-seen order is kept, and later changes to the store's collections do not
     * affect this holder.
     */
    companion object {
        /**
         * Creates a holder from the current user choices.
         */
        fun fromUserChoicesInfo(userChoicesInfoProvider: ConsentStore2): InitialPurposesHolder =
            InitialPurposesHolder(
                enabledPurposes = userChoicesInfoProvider.enabledPurposes.toSet(),
                disabledPurposes = userChoicesInfoProvider.disabledPurposes.toSet(),
                enabledLegitimatePurposes = userChoicesInfoProvider.enabledLegIntPurposes.toSet(),
                disabledLegitimatePurposes = userChoicesInfoProvider.disabledLegIntPurposes.toSet(),
            )
    }
}
