/*
 * Decides whether a stored consent token is still current. A token with no parseable update date
 * is never current. Otherwise the expiry checker gets that date plus a flag that is true only when
 * some purpose or vendor is disabled and none is enabled.
 */
package io.didomi.sdk

import io.didomi.sdk.user.sync.model.ResponseConsents
import io.didomi.sdk.user.sync.model.ResponseToken

internal fun ResponseConsents.hasConsentChanges(): Boolean {
    val hasPurposeDisabled = consentPurposes?.disabled?.isNotEmpty() == true
    val hasVendorDisabled = consentVendors?.disabled?.isNotEmpty() == true

    // check that we don't have purposes/vendors enabled after a vendor or purpose has been disabled.
    val hasPurposeEnabled = consentPurposes?.enabled?.isEmpty() != false
    val hasVendorEnabled = consentVendors?.enabled?.isEmpty() != false

    return (hasPurposeDisabled || hasVendorDisabled) && hasPurposeEnabled && hasVendorEnabled
}

internal fun ResponseToken?.isTokenUpToDate(appConfiguration: AppConfiguration): Boolean {
    if (this == null) return false
    val updated = DateHelper.parseDate(this.updated) ?: return false
    return !ConsentExpirationChecker.isConsentExpired(updated, consents?.hasConsentChanges() == true, appConfiguration)
}
