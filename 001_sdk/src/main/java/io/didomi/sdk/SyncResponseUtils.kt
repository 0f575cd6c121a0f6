/*
 * Decides whether a synced consent token needs renewal by parsing its update date, deriving a flag
 * from its consent lists, and handing both to the expiry check.
 */
package io.didomi.sdk

import io.didomi.sdk.user.sync.model.ResponseConsents
import io.didomi.sdk.user.sync.model.ResponseToken
import java.util.Date

/**
 * True only when some purpose or vendor is disabled and neither enabled list has any entry; null
 * lists count as empty.
 */
internal fun ResponseConsents.hasAnyChoices(): Boolean {
    return (consentPurposes?.disabled?.isNotEmpty() == true || consentVendors?.disabled?.isNotEmpty() == true)
        && consentPurposes?.enabled.isNullOrEmpty()
        && consentVendors?.enabled.isNullOrEmpty()
}

internal fun shouldRenewConsent(
    currentSyncResponseToken: ResponseToken?,
    appConfiguration: AppConfig
): Boolean {
    // A missing token or an unparseable update date returns false before any expiry check runs.
    val updatedDate: Date = currentSyncResponseToken
        ?.let { TimeFormatter.parseIsoDate(it.updated) }
        ?: return false

    val hasAtLeastOneChoice = currentSyncResponseToken.consents?.hasAnyChoices() ?: false
    return ConsentValidity.isConsentExpired(
        updatedDate,
        hasAtLeastOneChoice,
        appConfiguration
    )
}
