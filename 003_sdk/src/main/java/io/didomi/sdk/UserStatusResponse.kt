package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

/**
 * A data class that represents an answer to whether a
 * purpose/vendor is consented or legitimate interest is enabled.
 */
internal data class UserStatusResponse(
    val enabledConsentPurposes: Set<InternalPurpose> = emptySet(),
    val disabledConsentPurposes: Set<InternalPurpose> = emptySet(),
    val enabledLIPurposes: Set<InternalPurpose> = emptySet(),
    val disabledLIPurposes: Set<InternalPurpose> = emptySet(),
    val enabledConsentVendors: Set<InternalVendor> = emptySet(),
    val disabledConsentVendors: Set<InternalVendor> = emptySet(),
    val enabledLIVendors: Set<InternalVendor> = emptySet(),
    val disabledLIVendors: Set<InternalVendor> = emptySet()
)
