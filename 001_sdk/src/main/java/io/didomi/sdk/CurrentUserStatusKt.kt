/*
 * Extension helpers for CurrentUserStatus that check its purpose and vendor maps are keyed by
 * their own ids. They convert the status into the serializable form and the privacy-signals
 * snapshot form. They also copy enabled flags into the existing entries in place and return the
 * same instance for chaining.
 */
package io.didomi.sdk

import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.PrivacySignalsCurrentUserStatus
import io.didomi.sdk.models.SerializableUserStatus

/**
 * Returns false at the first entry whose key differs from its status id; empty maps count as
 * consistent.
 */
internal val CurrentUserStatus.isConsistent: Boolean
    get() {
        purposes.forEach { purpose ->
            if (purpose.key != purpose.value.id) {
                return false
            }
        }
        vendors.forEach { vendor ->
            if (vendor.key != vendor.value.id) {
                return false
            }
        }
        return true
    }

internal fun CurrentUserStatus.toSerializable(): SerializableUserStatus {
    return SerializableUserStatus(purposes, vendors, consentString)
}

internal fun CurrentUserStatus.toConsentSnapshot(): PrivacySignalsCurrentUserStatus {
    return PrivacySignalsCurrentUserStatus(
        PrivacySignalsCurrentUserStatus.State(
            PrivacySignalsCurrentUserStatus.State.UserStatus(
                purposes = purposes,
                vendors = vendors,
            ),
        ),
    )
}

/**
 * Only the enabled flag is copied, and only for keys that match their status id and already exist
 * here; unknown keys are skipped silently. For example {"p1": status with id "p2"} logs an error
 * and changes nothing.
 */
internal fun CurrentUserStatus.updatePurposes(purposes: Map<String, CurrentUserStatus.PurposeStatus>): CurrentUserStatus {
    purposes.forEach { (key, status) ->
        if (key != status.id) {
            Log.e("Purpose status not valid for key $key")
        } else {
            this.purposes[key]?.apply {
                enabled = status.enabled
            }
        }
    }
    return this
}

/**
 * Same rules as updatePurposes: mismatched keys are logged, unknown vendor keys ignored, and the
 * receiver itself is mutated and returned.
 */
internal fun CurrentUserStatus.updateVendors(vendors: Map<String, CurrentUserStatus.VendorStatus>): CurrentUserStatus {
    vendors.forEach { (key, status) ->
        if (key != status.id) {
            Log.e("Vendor status not valid for key $key")
        } else {
            this.vendors[key]?.apply {
                enabled = status.enabled
            }
        }
    }
    return this
}
