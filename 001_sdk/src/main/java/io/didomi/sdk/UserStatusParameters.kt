/*
 * Holds the purpose and vendor ID sets of a user status, split by consent or legitimate interest
 * and by enabled or disabled, with event and call details. The companion builds one from synced
 * ResponseConsents, turning each missing set into an empty one.
 */
package io.didomi.sdk

import io.didomi.sdk.user.sync.model.ResponseConsents

/**
 * Each set defaults to empty, though the types still accept an explicit null.
 */
internal data class UserStatusParameters(
    val enabledConsentPurposeIds: Set<String>? = emptySet(),
    val disabledConsentPurposeIds: Set<String>? = emptySet(),
    val enabledLIPurposeIds: Set<String>? = emptySet(),
    val disabledLIPurposeIds: Set<String>? = emptySet(),
    val enabledConsentVendorIds: Set<String>? = emptySet(),
    val disabledConsentVendorIds: Set<String>? = emptySet(),
    val enabledLIVendorIds: Set<String>? = emptySet(),
    val disabledLIVendorIds: Set<String>? = emptySet(),
    val sendAPIEvent: Boolean = false,
    val eventAction: ConsentSource? = null,
    val tcfCs: String? = null,
    val methodName: String? = null
) {
    companion object {
        /**
         * A null user gives all defaults, so the tcf argument is dropped; otherwise only the ID
         * sets and tcfCs are filled, and sendAPIEvent, eventAction and methodName keep their
         * defaults.
         */
        fun create(user: ResponseConsents?, tcf: String?): UserStatusParameters {
            return if (user != null) {
                return UserStatusParameters(
                    enabledConsentPurposeIds = user.enabledConsentPurposes() ?: emptySet(),
                    disabledConsentPurposeIds = user.disabledConsentPurposes() ?: emptySet(),
                    enabledLIPurposeIds = user.enabledLiPurposes() ?: emptySet(),
                    disabledLIPurposeIds = user.disabledLiPurposes() ?: emptySet(),
                    enabledConsentVendorIds = user.enabledConsentVendors() ?: emptySet(),
                    disabledConsentVendorIds = user.disabledConsentVendors() ?: emptySet(),
                    enabledLIVendorIds = user.enabledLiVendors() ?: emptySet(),
                    disabledLIVendorIds = user.disabledLiVendors() ?: emptySet(),
                    tcfCs = tcf
                )
            } else UserStatusParameters()
        }
    }
}
