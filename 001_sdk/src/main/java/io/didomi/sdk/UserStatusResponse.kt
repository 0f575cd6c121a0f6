/*
 * Plain holder for consent and legitimate-interest statuses, split into enabled and disabled sets
 * for purposes and vendors.
 */
package io.didomi.sdk

internal data class UserStatusResponse(
        val enabledConsentPurposes: Set<*>,
        val disabledConsentPurposes: Set<*>,
        val enabledLIPurposes: Set<*>,
        val disabledLIPurposes: Set<*>,
        val enabledConsentVendors: Set<*>,
        val disabledConsentVendors: Set<*>,
        val enabledLIVendors: Set<*>,
        val disabledLIVendors: Set<*>
)
