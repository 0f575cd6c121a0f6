/*
 * Holds enabled and disabled purpose and vendor id sets, for consent and legitimate interest, plus
 * event fields and tcfCs. The companion builds one from a synced ResponseConsents.
 */
package io.didomi.sdk

import io.didomi.sdk.user.sync.model.ResponseConsents

/**
 * Each set defaults to empty but stays nullable, so callers may still pass null explicitly.
 */
data class UserStatusParameters(
    val enabledConsentPurposeIds: Set<String>? = setOf(),
    val disabledConsentPurposeIds: Set<String>? = setOf(),
    val enabledLIPurposeIds: Set<String>? = setOf(),
    val disabledLIPurposeIds: Set<String>? = setOf(),
    val enabledConsentVendorIds: Set<String>? = setOf(),
    val disabledConsentVendorIds: Set<String>? = setOf(),
    val enabledLIVendorIds: Set<String>? = setOf(),
    val disabledLIVendorIds: Set<String>? = setOf(),
    val sendAPIEvent: Boolean = false,
    val eventAction: String? = null,
    val tcfCs: String? = null
) {
    companion object {
        /**
         * A null syncConsents yields all defaults and discards tcfCs. Otherwise any null getter
         * result becomes an empty set, while sendAPIEvent and eventAction keep their defaults.
         */
        fun fromConsents(syncConsents: ResponseConsents?, tcfCs: String?): UserStatusParameters =
            syncConsents?.let {
                UserStatusParameters(
                    enabledConsentPurposeIds = getConsentPurposesEnabled(it) ?: setOf(),
                    disabledConsentPurposeIds = getConsentPurposesDisabled(it) ?: setOf(),
                    enabledLIPurposeIds = getLiPurposesEnabled(it) ?: setOf(),
                    disabledLIPurposeIds = getLiPurposesDisabled(it) ?: setOf(),
                    enabledConsentVendorIds = getConsentVendorsEnabled(it) ?: setOf(),
                    disabledConsentVendorIds = getConsentVendorsDisabled(it) ?: setOf(),
                    enabledLIVendorIds = getLiVendorsEnabled(it) ?: setOf(),
                    disabledLIVendorIds = getLiVendorsDisabled(it) ?: setOf(),
                    tcfCs = tcfCs
                )
            } ?: UserStatusParameters()

    }

}
