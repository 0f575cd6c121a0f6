package io.didomi.sdk

/**
 * A holder for required purposes and vendors IDs
 */
internal data class RequiredIds(
    val consentPurposes: Set<String>,
    val legIntPurposes: Set<String>,
    val consentVendors: Set<String>,
    val legIntVendors: Set<String>
)
