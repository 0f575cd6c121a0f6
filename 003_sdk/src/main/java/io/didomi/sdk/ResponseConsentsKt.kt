/*
 * Flattens the nullable purpose and vendor sections of ResponseConsents into sets of IDs. Each
 * getter pairs enabled or disabled with consent or legitimate interest for purposes or vendors.
 * The result is null when the section or its list is null.
 */
package io.didomi.sdk

import io.didomi.sdk.user.sync.model.ResponseConsents

/**
 * toSet builds a new set and drops duplicates: ["a","a","b"] becomes {"a","b"}.
 */
internal val ResponseConsents.consentPurposesEnabled: Set<String>?
    get() = consentPurposes?.enabled?.toSet()

internal val ResponseConsents.consentPurposesDisabled: Set<String>?
    get() = consentPurposes?.disabled?.toSet()

internal val ResponseConsents.liPurposesEnabled: Set<String>?
    get() = liPurposes?.enabled?.toSet()

internal val ResponseConsents.liPurposesDisabled: Set<String>?
    get() = liPurposes?.disabled?.toSet()

internal val ResponseConsents.consentVendorsEnabled: Set<String>?
    get() = consentVendors?.enabled?.toSet()

internal val ResponseConsents.consentVendorsDisabled: Set<String>?
    get() = consentVendors?.disabled?.toSet()

internal val ResponseConsents.liVendorsEnabled: Set<String>?
    get() = liVendors?.enabled?.toSet()

internal val ResponseConsents.liVendorsDisabled: Set<String>?
    get() = liVendors?.disabled?.toSet()
