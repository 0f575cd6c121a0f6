/*
 * Copies the four initial purpose sets, enabled and disabled, for consent and for legitimate
 * interest, into the consent state holder as new mutable sets, so later edits to either side stay
 * separate.
 */
package io.didomi.sdk

internal fun InitialPurposesHolder.copyToUserChoicesInfo(
    userChoicesInfoProvider: ConsentStateHolder
) {
    userChoicesInfoProvider.enabledPurposes = this.enabledPurposes.toMutableSet()
    userChoicesInfoProvider.disabledPurposes = this.disabledPurposes.toMutableSet()
    userChoicesInfoProvider.enabledLegitimatePurposes =
        this.enabledLegitimatePurposes.toMutableSet()
    userChoicesInfoProvider.disabledLegitimatePurposes =
        this.disabledLegitimatePurposes.toMutableSet()
}
