/*
 * Captures a ConsentStateHolder's four purpose collections into one immutable snapshot: enabled
 * and disabled purposes for consent, and the same pair for legitimate interest.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose

data class InitialPurposesHolder(
    val enabledPurposes: Set<InternalPurpose>,
    val disabledPurposes: Set<InternalPurpose>,
    val enabledLegitimatePurposes: Set<InternalPurpose>,
    val disabledLegitimatePurposes: Set<InternalPurpose>
) {

    companion object {
        /**
         * Each toSet call builds a new set, so later changes to the holder's collections leave
         * this snapshot unchanged, though the purpose objects are shared.
         */
        fun create(userChoicesInfoProvider: ConsentStateHolder): InitialPurposesHolder {
            return InitialPurposesHolder(
                userChoicesInfoProvider.getEnabledPurposes().toSet(),
                userChoicesInfoProvider.getDisabledPurposes().toSet(),
                userChoicesInfoProvider.getEnabledLegitimatePurposes().toSet(),
                userChoicesInfoProvider.getDisabledLegitimatePurposes().toSet()
            )
        }
    }
}
