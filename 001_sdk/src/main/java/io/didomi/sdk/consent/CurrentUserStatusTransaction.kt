package io.didomi.sdk.consent

import androidx.annotation.Keep
import io.didomi.sdk.ConsentDataStore
import io.didomi.sdk.ConsentRepository
import io.didomi.sdk.ConsentSource
import io.didomi.sdk.Log
import io.didomi.sdk.Metric
import io.didomi.sdk.UsageMetricsTracker
import io.didomi.sdk.UserStatusManager
import io.didomi.sdk.updatePurposes
import io.didomi.sdk.updateVendors
import io.didomi.sdk.models.CurrentUserStatus

/**
 * Builder that queues purpose and vendor status changes and applies them in one commit. Every
 * mutator returns this so calls can be chained.
 */
@Keep
internal class CurrentUserStatusTransaction(
    private val consentRepository: ConsentRepository,
    private val userStatusRepository: UserStatusManager,
    private val metricsApiEventsRepository: UsageMetricsTracker,
    vendorRepository: ConsentDataStore,
) {
    private val purposes: MutableMap<String, CurrentUserStatus.PurposeStatus> = mutableMapOf()
    private val vendors: MutableMap<String, CurrentUserStatus.VendorStatus> = mutableMapOf()
    /**
     * The required ids are captured once at construction. Later changes in the repository are not
     * seen by this transaction.
     */
    private val requiredPurposeIds: Set<String> = vendorRepository.requiredPurposeIds
    /**
     * Vendors are matched by didomiId, falling back to id when didomiId is null.
     */
    private val requiredVendorDidomiIds: List<String> =
        vendorRepository.getRequiredVendors().map { it.didomiId ?: it.id }

    private fun logInvalidItem(method: String, itemType: String, itemId: String) {
        Log.e(
            "Ignored $method update for $itemType id \"$itemId\", as it is not part of the required ${itemType}s of the " +
                "Notice Config."
        )
    }

    /**
     * Add Purpose with given id to the update queue with enabled = true
     */
    fun enablePurpose(purposeId: String): CurrentUserStatusTransaction {
        // Ids outside the required set are only logged and never queued, so they never reach
        // commit.
        if (requiredPurposeIds.contains(purposeId)) {
            // Keyed by id, so a later enable or disable of the same purpose replaces the earlier
            // one.
            purposes[purposeId] = CurrentUserStatus.PurposeStatus(purposeId = purposeId, enabled = true)
        } else {
            logInvalidItem("enablePurpose", "purpose", purposeId)
        }
        return this
    }

    /**
     * Add Purposes with the given ids to the update queue with enabled = true
     */
    fun enablePurposes(vararg purposeIds: String): CurrentUserStatusTransaction {
        purposeIds.forEach {
            this.enablePurpose(it)
        }
        return this
    }

    /**
     * Add Purpose with given id to the update queue with enabled = false
     */
    fun disablePurpose(purposeId: String): CurrentUserStatusTransaction {
        if (requiredPurposeIds.contains(purposeId)) {
            purposes[purposeId] = CurrentUserStatus.PurposeStatus(purposeId = purposeId, enabled = false)
        } else {
            logInvalidItem("disablePurpose", "purpose", purposeId)
        }
        return this
    }

    /**
     * Add Purposes with the given ids to the update queue with enabled = false
     */
    fun disablePurposes(vararg purposeIds: String): CurrentUserStatusTransaction {
        purposeIds.forEach {
            this.disablePurpose(it)
        }
        return this
    }

    /**
     * Add Vendor with the given id to the update queue with enabled = true
     */
    fun enableVendor(vendorId: String): CurrentUserStatusTransaction {
        // Vendor ids are compared against the didomiId-or-id list built above.
        if (requiredVendorDidomiIds.contains(vendorId)) {
            vendors[vendorId] = CurrentUserStatus.VendorStatus(vendorId = vendorId, enabled = true)
        } else {
            logInvalidItem("enableVendor", "vendor", vendorId)
        }
        return this
    }

    /**
     * Add Vendors with the given ids to the update queue with enabled = true
     */
    fun enableVendors(vararg vendorIds: String): CurrentUserStatusTransaction {
        vendorIds.forEach {
            this.enableVendor(it)
        }
        return this
    }

    /**
     * Add Vendor with the given id to the update queue with enabled = false
     */
    fun disableVendor(vendorId: String): CurrentUserStatusTransaction {
        if (requiredVendorDidomiIds.contains(vendorId)) {
            vendors[vendorId] = CurrentUserStatus.VendorStatus(vendorId = vendorId, enabled = false)
        } else {
            logInvalidItem("disableVendor", "vendor", vendorId)
        }
        return this
    }

    /**
     * Add Vendors with the given ids to the update queue with enabled = false
     */
    fun disableVendors(vararg vendorIds: String): CurrentUserStatusTransaction {
        vendorIds.forEach {
            this.disableVendor(it)
        }
        return this
    }

    /**
     * Apply the current queue and commit the changes.
     * Returns true if succeeded.
     */
    fun commit(): Boolean {
        // The metric is tracked on every commit, including ones that return false.
        metricsApiEventsRepository.trackMetric(Metric.COMMIT_CURRENT_USER_STATUS_TRANSACTION)
        // Queued changes are layered onto the current status, so purposes and vendors that were
        // not touched keep their existing values.
        val userStatus = userStatusRepository.getCurrentUserStatus().apply {
            this.updatePurposes(purposes).updateVendors(vendors)
        }
        // If the split yields null, nothing is saved and commit returns false.
        userStatusRepository.splitUserStatus(userStatus)?.let {
            // The update is recorded as an external source with sync enabled.
            return consentRepository.updateConsent(
                it.enabledConsentPurposes,
                it.disabledConsentPurposes,
                it.enabledLIPurposes,
                it.disabledLIPurposes,
                it.enabledConsentVendors,
                it.disabledConsentVendors,
                it.enabledLIVendors,
                it.disabledLIVendors,
                null,
                source = ConsentSource.EXTERNAL,
                isSyncEnabled = true,
                fromMethod = "CurrentUserStatusTransaction.commit"
            )
        }
        return false
    }
}
