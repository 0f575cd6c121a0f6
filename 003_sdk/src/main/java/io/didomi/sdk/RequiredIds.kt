package io.didomi.sdk

/**
 * Identifiers of the purposes and vendors which require consent / legint.
 */
internal data class RequiredIds(

    val consentPurposes: Set<String> = setOf(),
    val legIntPurposes: Set<String> = setOf(),
    val consentVendors: Set<String> = setOf(),
    val legIntVendors: Set<String> = setOf()
)
