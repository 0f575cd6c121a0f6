/*
 * Extension helpers that turn each enabled or disabled id list of a ResponseConsents into a set,
 * for consent and legitimate-interest purposes and vendors.
 */
package io.didomi.sdk

import io.didomi.sdk.user.sync.model.ResponseConsents

/**
 * Returns null when either the group or its list is null, and an empty set for an empty list;
 * duplicate ids collapse into one.
 */
fun ResponseConsents.disabledConsentPurposes(): Set<String>? {
    return consentPurposes?.disabled?.toSet()
}

fun ResponseConsents.enabledConsentPurposes(): Set<String>? {
    return consentPurposes?.enabled?.toSet()
}

fun ResponseConsents.disabledLiPurposes(): Set<String>? {
    return liPurposes?.disabled?.toSet()
}

fun ResponseConsents.enabledLiPurposes(): Set<String>? {
    return liPurposes?.enabled?.toSet()
}

fun ResponseConsents.disabledConsentVendors(): Set<String>? {
    return consentVendors?.disabled?.toSet()
}

fun ResponseConsents.enabledConsentVendors(): Set<String>? {
    return consentVendors?.enabled?.toSet()
}

fun ResponseConsents.disabledLiVendors(): Set<String>? {
    return liVendors?.disabled?.toSet()
}

fun ResponseConsents.enabledLiVendors(): Set<String>? {
    return liVendors?.enabled?.toSet()
}
