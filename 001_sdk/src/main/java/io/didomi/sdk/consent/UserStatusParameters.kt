/*
 * Holds the purpose and vendor ids a user has enabled or disabled, split into consent and LI
 * groups, plus an API event flag and action. It can also be built from synced consents through the
 * companion factory.
 */
package io.didomi.sdk.consent

import io.didomi.sdk.user.sync.model.ResponseConsents
import io.didomi.sdk.utils.extension.disabledConsentPurposeIds
import io.didomi.sdk.utils.extension.disabledConsentVendorIds
import io.didomi.sdk.utils.extension.disabledLIPurposeIds
import io.didomi.sdk.utils.extension.disabledLIVendorIds
import io.didomi.sdk.utils.extension.enabledConsentPurposeIds
import io.didomi.sdk.utils.extension.enabledConsentVendorIds
import io.didomi.sdk.utils.extension.enabledLIPurposeIds
import io.didomi.sdk.utils.extension.enabledLIVendorIds

/**
 * Each id set is nullable but defaults to an empty set, so null appears only when a caller passes
 * it explicitly.
 */
internal data class UserStatusParameters(
    val enabledConsentPurposeIds: Set<String>? = setOf(),
    val disabledConsentPurposeIds: Set<String>? = setOf(),
    val enabledLIPurposeIds: Set<String>? = setOf(),
    val disabledLIPurposeIds: Set<String>? = setOf(),
    val enabledConsentVendorIds: Set<String>? = setOf(),
    val disabledConsentVendorIds: Set<String>? = setOf(),
    val enabledLIVendorIds: Set<String>? = setOf(),
    val disabledLIVendorIds: Set<String>? = setOf(),
    val sendAPIEvent: Boolean = false,
    val eventAction: String? = null
) {
    companion object {
        /**
         * Reads the eight id sets from the response through the extension functions, leaving
         * sendAPIEvent false and eventAction null. A null response gives an instance with all sets
         * empty.
         */
        fun fromSyncConsents(syncConsents: ResponseConsents?): UserStatusParameters {
            return syncConsents?.run {
                UserStatusParameters(
                    enabledConsentPurposeIds = enabledConsentPurposeIds(),
                    disabledConsentPurposeIds = disabledConsentPurposeIds(),
                    enabledLIPurposeIds = enabledLIPurposeIds(),
                    disabledLIPurposeIds = disabledLIPurposeIds(),
                    enabledConsentVendorIds = enabledConsentVendorIds(),
                    disabledConsentVendorIds = disabledConsentVendorIds(),
                    enabledLIVendorIds = enabledLIVendorIds(),
                    disabledLIVendorIds = disabledLIVendorIds()
                )
            } ?: UserStatusParameters()
        }
    }
}
