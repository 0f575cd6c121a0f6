package io.didomi.sdk.utils.extension

import io.didomi.sdk.user.sync.model.ResponseConsents

/**
 * Each helper returns null, not an empty set, when the category or its list is absent. Converting
 * to a set also drops duplicate ids.
 */
fun ResponseConsents.enabledConsentPurposeIds(): Set<String>? {
    return this.consentPurposes?.enabled?.toSet()
}

fun ResponseConsents.disabledConsentPurposeIds(): Set<String>? {
    return this.consentPurposes?.disabled?.toSet()
}

fun ResponseConsents.enabledLIPurposeIds(): Set<String>? {
    return this.liPurposes?.enabled?.toSet()
}

fun ResponseConsents.disabledLIPurposeIds(): Set<String>? {
    return this.liPurposes?.disabled?.toSet()
}

fun ResponseConsents.enabledConsentVendorIds(): Set<String>? {
    return this.consentVendors?.enabled?.toSet()
}

fun ResponseConsents.disabledConsentVendorIds(): Set<String>? {
    return this.consentVendors?.disabled?.toSet()
}

fun ResponseConsents.enabledLIVendorIds(): Set<String>? {
    return this.liVendors?.enabled?.toSet()
}

fun ResponseConsents.disabledLIVendorIds(): Set<String>? {
    return this.liVendors?.disabled?.toSet()
}
