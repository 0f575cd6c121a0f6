package io.didomi.sdk

/**
 * Copy the content of the [InitialPurposesHolder] into the given user choices provider.
 */
internal fun InitialPurposesHolder.copyUserChoices(
    userChoicesInfoProvider: ConsentStore2
) {
    // Each set is copied into a new mutable set, so the holder and the store never share a set
    // instance.
    userChoicesInfoProvider.setEnabledPurposes(getEnabledPurposes().toMutableSet())
    userChoicesInfoProvider.setDisabledPurposes(getDisabledPurposes().toMutableSet())
    userChoicesInfoProvider.setEnabledLegIntPurposes(getEnabledLegitimatePurposes().toMutableSet())
    userChoicesInfoProvider.setDisabledLegIntPurposes(getDisabledLegitimatePurposes().toMutableSet())
}
