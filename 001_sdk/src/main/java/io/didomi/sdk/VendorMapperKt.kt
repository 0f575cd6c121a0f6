/*
 * Converts raw vendor records into the internal vendor model, either one at a time or as a list.
 * Nested company and URL entries are passed to private helpers. Missing text and lists become
 * empty, and purposes, legitimate-interest purposes and external IDs are copied into mutable
 * lists.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor

/**
 * A null active flag counts as inactive. A vendor is first-party only when its type maps to
 * FIRST_PARTY. The name is trimmed, so " Foo " becomes "Foo".
 */
internal fun RawVendor.toInternalVendor(): InternalVendor {
    return InternalVendor(
        id = id().orEmpty(),
        key = key(),
        name = name().orEmpty().trim(),
        policyUrl = policyUrl(),
        description = description().orEmpty(),
        namespaces = namespaces()?.let { NamespacesMapper.toNamespaces(it) },
        purposes = purposes().orEmpty().toMutableList(),
        legIntPurposes = legIntPurposes().orEmpty().toMutableList(),
        flexiblePurposes = flexiblePurposes().orEmpty(),
        specialPurposes = specialPurposes().orEmpty(),
        features = features().orEmpty(),
        specialFeatures = specialFeatures().orEmpty(),
        updatedAt = updatedAt(),
        active = active() == true,
        iabId = iabId(),
        categories = categories(),
        company = company()?.toVendorCompany(),
        urls = urls()?.toVendorUrls(),
        lang = lang(),
        deviceStorageUrl = deviceStorageUrl(),
        externalIds = externalIds().orEmpty().toMutableList(),
        isFirstParty = RawVendor.Type.fromValue(type()) == RawVendor.Type.FIRST_PARTY
    )
}

/**
 * Keeps the input order, and an empty collection gives an empty list.
 */
internal fun Collection<RawVendor>.toInternalVendors(): List<InternalVendor> {
    return this.map { it.toInternalVendor() }
}

private fun RawVendor.Company.toVendorCompany(): InternalVendor.Company {
    return InternalVendor.Company(
        id = id(),
        name = name(),
        country = country()
    )
}

/**
 * Copies each url, label and language unchanged, in input order.
 */
private fun Collection<RawVendor.Url>.toVendorUrls(): List<Vendor.Url> {
    return this.map { it.toVendorUrl() }
}

private fun RawVendor.Url.toVendorUrl(): Vendor.Url {
    return Vendor.Url(
        url = url(),
        label = label(),
        language = language()
    )
}
