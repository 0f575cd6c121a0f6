package io.didomi.sdk.purpose.common

import io.didomi.sdk.Purpose

/**
 *
 * @property enabledPurposes Set of purposes that are given their consent
 * @property disabledPurposes Set of purposes that are refused their consent
 * @property enabledLegitimatePurposes Set of purposes that are given their legitimate interests
 * @property disabledLegitimatePurposes Set of purposes that are refused their legitimate interests
 */
internal data class InitialPurposesHolder (
    val enabledPurposes: Set<Purpose>,
    val disabledPurposes: Set<Purpose>,
    val enabledLegitimatePurposes: Set<Purpose>,
    val disabledLegitimatePurposes: Set<Purpose>
)
