/*
 * Turns a sync response into sets of enabled or disabled purpose and vendor ids, for both consent
 * and legitimate interest. Each function returns null when its category or that category's list is
 * null. Converting to a set drops repeated ids, so ["1","1","2"] becomes {"1","2"}.
 */
package io.didomi.sdk.utils.extension

import io.didomi.sdk.user.sync.model.ResponseConsents

internal fun ResponseConsents.enabledConsentPurposeIds(): Set<String>? {
    return this.consentPurposes?.enabled?.toSet()
}

internal fun ResponseConsents.disabledConsentPurposeIds(): Set<String>? {
    return this.consentPurposes?.disabled?.toSet()
}

internal fun ResponseConsents.enabledLIPurposeIds(): Set<String>? {
    return this.liPurposes?.enabled?.toSet()
}

internal fun ResponseConsents.disabledLIPurposeIds(): Set<String>? {
    return this.liPurposes?.disabled?.toSet()
}

internal fun ResponseConsents.enabledConsentVendorIds(): Set<String>? {
    return this.consentVendors?.enabled?.toSet()
}

internal fun ResponseConsents.disabledConsentVendorIds(): Set<String>? {
    return this.consentVendors?.disabled?.toSet()
}

internal fun ResponseConsents.enabledLIVendorIds(): Set<String>? {
    return this.liVendors?.enabled?.toSet()
}

internal fun ResponseConsents.disabledLIVendorIds(): Set<String>? {
    return this.liVendors?.disabled?.toSet()
}
