/*
 * Four purpose sets: enabled and disabled, plain and under legitimate interest.
 */
package io.didomi.sdk.purpose

import io.didomi.sdk.Purpose

data class InitialPurposesHolder(
    val enabledPurposes: Set<Purpose>,
    val disabledPurposes: Set<Purpose>,
    val enabledLegitimatePurposes: Set<Purpose>,
    val disabledLegitimatePurposes: Set<Purpose>
)
