package io.didomi.sdk.consent

import androidx.annotation.Keep
import io.didomi.sdk.ConsentDataRepository
import io.didomi.sdk.ConsentManager
import io.didomi.sdk.Log
import io.didomi.sdk.UserStatusManager
import io.didomi.sdk.applyPurposeStatuses
import io.didomi.sdk.applyVendorStatuses
import io.didomi.sdk.models.CurrentUserStatus

/**
 * A class used to create transactions with the current user status.
 *
 * @param consentRepository a [ConsentManager] instance used to perform the transactions.
 * @param userStatusRepository a [UserStatusManager] instance used to handle the user status updates.
 */
@Keep
class CurrentUserStatusTransaction internal constructor(
    private val consentRepository: ConsentManager,
    private val userStatusRepository: UserStatusManager,
    vendorRepository: ConsentDataRepository
) {

    /**
     * Keyed by id, so only the last call per id counts: enablePurpose("x") then
     * disablePurpose("x") commits "x" as disabled.
     */
    private val purposes: MutableMap<String, CurrentUserStatus.PurposeStatus> = mutableMapOf()
    private val vendors: MutableMap<String, CurrentUserStatus.VendorStatus> = mutableMapOf()
    private val requiredPurposeIds: Set<String> = vendorRepository.purposeIds
    /**
     * Vendors are matched by didomiId, or by id when didomiId is null, so callers must pass that
     * same key.
     */
    private val requiredVendorDidomiIds: List<String> = vendorRepository.getVendors().map { it.didomiId ?: it.id }

    private fun logInvalidItem(method: String, itemType: String, itemId: String) {
        Log.e("Ignored $method update for $itemType id \"$itemId\", as it is not part of the required ${itemType}s of the Notice Config.")
    }

    //region Purposes

    /**
     * Enable a purpose.
     *
     * @param purposeId the id of the purpose to enable
     */
    fun enablePurpose(purposeId: String) = apply {
        // An unknown id is only logged. The call still returns this transaction, so a chain of
        // calls carries on.
        if (requiredPurposeIds.contains(purposeId)) {
            purposes[purposeId] = CurrentUserStatus.PurposeStatus(purposeId, true)
        } else {
            logInvalidItem("enablePurpose", "purpose", purposeId)
        }
    }

    /**
     * Enable multiple purposes.
     *
     * @param purposeIds the ids of the purposes to enable
     */
    fun enablePurposes(vararg purposeIds: String) = apply {
        // Each id is checked on its own, so one unknown id does not block the others. An empty
        // list changes nothing.
        purposeIds.forEach {
            enablePurpose(it)
        }
    }

    /**
     * Disable a purpose.
     *
     * @param purposeId the id of the purpose to disable
     */
    fun disablePurpose(purposeId: String) = apply {
        if (requiredPurposeIds.contains(purposeId)) {
            purposes[purposeId] = CurrentUserStatus.PurposeStatus(purposeId, false)
        } else {
            logInvalidItem("disablePurpose", "purpose", purposeId)
        }
    }

    /**
     * Disable multiple purposes.
     *
     * @param purposeIds the ids of the purposes to disable
     */
    fun disablePurposes(vararg purposeIds: String) = apply {
        purposeIds.forEach {
            disablePurpose(it)
        }
    }
    //endregion

    //region Vendors

    /**
     * Enable a vendor.
     *
     * @param vendorId the id of the vendor to enable
     */
    fun enableVendor(vendorId: String) = apply {
        if (requiredVendorDidomiIds.contains(vendorId)) {
            vendors[vendorId] = CurrentUserStatus.VendorStatus(vendorId, true)
        } else {
            logInvalidItem("enableVendor", "vendor", vendorId)
        }
    }

    /**
     * Enable multiple vendors.
     *
     * @param vendorIds the ids of the vendors to enable
     */
    fun enableVendors(vararg vendorIds: String) = apply {
        vendorIds.forEach {
            enableVendor(it)
        }
    }

    /**
     * Disable a vendor.
     *
     * @param vendorId the id of the vendor to disable
     */
    fun disableVendor(vendorId: String) = apply {
        if (requiredVendorDidomiIds.contains(vendorId)) {
            vendors[vendorId] = CurrentUserStatus.VendorStatus(vendorId, false)
        } else {
            logInvalidItem("disableVendor", "vendor", vendorId)
        }
    }

    /**
     * Disable multiple vendors.
     *
     * @param vendorIds the ids of the vendors to disable
     */
    fun disableVendors(vararg vendorIds: String) = apply {
        vendorIds.forEach {
            disableVendor(it)
        }
    }
    //endregion

    //region Transaction helpers

    /**
     * Commit the changes done in this transaction.
     *
     * This will apply all the changes and store the resulting choices as a new user consent.
     *
     * @return true if the transaction did get committed correctly.
     */
    fun commit(): Boolean {
        // Changes are applied on top of the user status read at commit time. If applyUserStatus
        // returns null, commit returns false and consent is not updated. The maps are never
        // cleared, so a second commit applies the same changes again.
        val status = userStatusRepository.currentUserStatus
        // Apply the purpose/vendor status to the user status
        status.applyPurposeStatuses(purposes).applyVendorStatuses(vendors)

        // Apply the user status, which generates the resulting sets of updated purpose/vendor statuses
        val updatedConsentData = userStatusRepository.applyUserStatus(status) ?: return false

        // Apply the above sets
        return consentRepository.updateConsentWithCallback(
                vendorsConsentToEnable = updatedConsentData.enabledConsentVendors,
                vendorsConsentToDisable = updatedConsentData.disabledConsentVendors,
                vendorsLIToEnable = updatedConsentData.enabledLIVendors,
                vendorsLIToDisable = updatedConsentData.disabledLIVendors,
                purposesConsentToEnable = updatedConsentData.enabledConsentPurposes,
                purposesConsentToDisable = updatedConsentData.disabledConsentPurposes,
                purposesLIToEnable = updatedConsentData.enabledLIPurposes,
                purposesLIToDisable = updatedConsentData.disabledLIPurposes,
                null,
                useLegitimateInterest = true,
                source = "external"
        )
    }
    //endregion
}
