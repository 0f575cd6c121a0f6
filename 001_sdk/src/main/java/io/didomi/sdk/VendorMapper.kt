/*
 * Converts configuration vendors into InternalVendor models.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor

/**
 * Null id, name and namespace become empty strings, and the name is trimmed. Null purpose, feature
 * and special lists become empty lists. Purposes, legIntPurposes and essentialPurposeIds are
 * copied into mutable lists.
 */
internal fun ConfigVendor.toInternalVendor(): InternalVendor = InternalVendor(
    id ?: "",
    (name ?: "").trim(),
    policyUrl,
    namespace ?: "",
    namespaces?.let { NamespaceMapper.toNamespaces(it) },
    (purposes ?: emptyList()).toMutableList(),
    (legIntPurposes ?: emptyList()).toMutableList(),
    iabId,
    flexiblePurposes ?: emptyList(),
    specialPurposes ?: emptyList(),
    features ?: emptyList(),
    specialFeatures ?: emptyList(),
    cookieMaxAgeSeconds,
    usesNonCookieAccess == true,
    deviceStorageDisclosureUrl,
    dataDeclaration,
    dataRetention?.toVendorCategory(),
    urls?.toUrls(),
    didomiId,
    deletedDate,
    (essentialPurposeIds ?: emptyList()).toMutableList(),
    ConfigVendor.PartyType.fromValue(type) == ConfigVendor.PartyType.FIRST_PARTY
)

internal fun Collection<ConfigVendor>.toInternalVendors(): List<InternalVendor> {
    return this.map { it.toInternalVendor() }
}

/**
 * Retention is copied field by field, and a null retention yields null through the caller's safe
 * call.
 */
private fun ConfigVendor.DataRetention.toVendorCategory(): InternalVendor.DataRetention = InternalVendor.DataRetention(
    stdRetention,
    purposes,
    specialPurposes,
)

private fun ConfigVendor.Url.toUrl(): Vendor.Url = Vendor.Url(
    langId,
    privacy,
    legIntClaim
)

private fun Collection<ConfigVendor.Url>.toUrls(): List<Vendor.Url> {
    return this.map { it.toUrl() }
}
