/*
 * Converts vendor configuration objects into InternalVendor models. Null fields are filled with
 * empty defaults, and nested data retention, URLs and namespaces are mapped by small private
 * converters.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor

internal fun ConfigVendor.toInternalVendor(): InternalVendor {
    // A missing id or namespace becomes an empty string, and the name is trimmed or becomes empty
    // when null. Null lists become empty lists, mutable ones for purpose, legitimate interest and
    // essential purpose ids. usesNonCookieAccess is true only when the flag is exactly true, so
    // null gives false. isFirstParty is true only when the type string resolves to FIRST_PARTY.
    return InternalVendor(
        id = vendorId ?: "",
        name = vendorName?.trim().orEmpty(),
        privacyPolicyUrl = privacyPolicyUrl,
        namespace = namespace ?: "",
        namespaces = namespaces?.toNamespaces(),
        purposeIds = purposeIds?.toMutableList() ?: mutableListOf(),
        legIntPurposeIds = legIntPurposeIds?.toMutableList() ?: mutableListOf(),
        iabId = iabId,
        flexiblePurposeIds = flexiblePurposeIds ?: listOf(),
        specialPurposeIds = specialPurposeIds ?: listOf(),
        featureIds = featureIds ?: listOf(),
        specialFeatureIds = specialFeatureIds ?: listOf<Int>(),
        cookieMaxAgeSeconds = cookieMaxAgeSeconds,
        usesNonCookieAccess = usesNonCookieAccess == true,
        deviceStorageDisclosureUrl = deviceStorageDisclosureUrl,
        dataDeclaration = dataDeclaration,
        dataRetention = dataRetention?.toInternalLegal(),
        urls = urls?.toUrls(),
        didomiId = didomiId,
        deletedDate = deletedDate,
        essentialPurposeIds = essentialPurposeIds?.toMutableList() ?: mutableListOf(),
        isFirstParty = ConfigVendor.PartyType.resolve(typeAsString) == ConfigVendor.PartyType.FIRST_PARTY
    )
}

/**
 * The results keep the collection's iteration order.
 */
internal fun Collection<ConfigVendor>.toInternalVendors(): List<InternalVendor> {
    return map { it.toInternalVendor() }
}

private fun ConfigVendor.DataRetention.toInternalLegal(): InternalVendor.DataRetention {
    return InternalVendor.DataRetention(stdRetention, purposes, specialPurposes)
}

private fun Collection<ConfigVendor.Url>.toUrls(): List<Vendor.Url> {
    return map { it.toUrl() }
}

private fun ConfigVendor.Url.toUrl(): Vendor.Url {
    return Vendor.Url(langId, privacy, legIntClaim)
}
