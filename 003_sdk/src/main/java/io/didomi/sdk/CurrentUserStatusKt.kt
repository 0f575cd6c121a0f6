/*
 * Extension helpers that check a CurrentUserStatus, map it to a GppUserStatus, and merge incoming
 * purpose or vendor enabled flags into it in place, returning the same receiver so the calls can
 * be chained.
 */
package io.didomi.sdk

import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.CurrentUserStatus.PurposeStatus
import io.didomi.sdk.models.CurrentUserStatus.VendorStatus
import io.didomi.sdk.models.GppUserStatus

internal fun CurrentUserStatus.isValid(): Boolean {
    // Empty maps pass, since all returns true when there are no entries.
    val arePurposesValid = purposes.all { (key, value) -> key == value.id }
    val areVendorsValid = vendors.all { (key, value) -> key == value.id }
    return (arePurposesValid && areVendorsValid)
}

internal fun CurrentUserStatus.toConsentStatusModel(): GppUserStatus =
    GppUserStatus(purposes, vendors, consentString)

internal fun CurrentUserStatus.applyPurposeStatuses(
    purposes: Map<String, PurposeStatus>
): CurrentUserStatus = apply {
    purposes.forEach { (id, status) ->
        if (id == status.id) {
            // Ids that are absent from this status are skipped silently; only key and id
            // mismatches are logged.
            this.purposes.get(id)?.enabled = status.enabled
        } else {
            Log.e("Purpose status not valid for key $id")
        }
    }
}

internal fun CurrentUserStatus.applyVendorStatuses(
    vendors: Map<String, VendorStatus>
): CurrentUserStatus = apply {
    vendors.forEach { (id, status) ->
        if (id == status.id) {
            this.vendors.get(id)?.enabled = status.enabled
        } else {
            Log.e("Vendor status not valid for key $id")
        }
    }
}
