/*
 * Carries every value one consent sync request needs: creation, update and last-sync dates, device
 * and SDK identity, user authentication, the consent and li choice sets for purposes and vendors,
 * DCS data and TCF values. As a data class it keeps its generated copy, toString and componentN
 * functions, but equals and hashCode are written by hand. Both cover all 21 constructor properties
 * in the same order, so equal instances always hash alike.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentChoices
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import java.util.Date

data class SyncParams(
    val created: Date,
    val updated: Date?,
    val lastSyncDate: Date?,
    val billable: Boolean?,
    val agent: String,
    val deviceId: String,
    val sdkVersion: String,
    val sourceType: String,
    val userAuth: UserAuth?,
    val synchronizedUserAuths: Array<UserAuthParams>?,
    val apiKey: String,
    val domain: String,
    val consentPurposes: ConsentChoices,
    val liPurposes: ConsentChoices,
    val consentVendors: ConsentChoices,
    val liVendors: ConsentChoices,
    val dcsSignatureRequired: Boolean,
    val dcsUserAuth: UserAuthParams?,
    val dcsValue: String?,
    val tcfcs: String?,
    val tcfv: Int?
) {

    // synchronizedUserAuths is compared and hashed by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes turns away null and any other type, so the cast below cannot
        // throw.
        if (javaClass != other?.javaClass) return false

        other as SyncParams

        // Primitive and nullable scalar fields come first; the order only decides how early a
        // mismatch returns, not the result.
        if (billable != other.billable) return false
        if (dcsSignatureRequired != other.dcsSignatureRequired) return false
        if (tcfv != other.tcfv) return false
        if (created != other.created) return false
        if (updated != other.updated) return false
        if (lastSyncDate != other.lastSyncDate) return false
        if (agent != other.agent) return false
        if (deviceId != other.deviceId) return false
        if (sdkVersion != other.sdkVersion) return false
        if (sourceType != other.sourceType) return false
        if (userAuth != other.userAuth) return false
        // Two null arrays count as equal; a null array against a non-null one does not.
        if (synchronizedUserAuths != null) {
            if (other.synchronizedUserAuths == null) return false
            if (!synchronizedUserAuths.contentEquals(other.synchronizedUserAuths)) return false
        } else if (other.synchronizedUserAuths != null) return false
        if (apiKey != other.apiKey) return false
        if (domain != other.domain) return false
        if (consentPurposes != other.consentPurposes) return false
        if (liPurposes != other.liPurposes) return false
        if (consentVendors != other.consentVendors) return false
        if (liVendors != other.liVendors) return false
        if (dcsUserAuth != other.dcsUserAuth) return false
        if (dcsValue != other.dcsValue) return false
        if (tcfcs != other.tcfcs) return false

        return true
    }

    override fun hashCode(): Int {
        // A null billable seeds the fold with 0.
        var result = billable?.hashCode() ?: 0
        // Each step multiplies by 31 and adds the next field's hash; with billable null and
        // dcsSignatureRequired true this gives 0 * 31 + 1231 = 1231.
        result = 31 * result + dcsSignatureRequired.hashCode()
        // An Int's hash is its own value, so tcfv is added directly and null adds 0.
        result = 31 * result + (tcfv ?: 0)
        result = 31 * result + created.hashCode()
        result = 31 * result + (updated?.hashCode() ?: 0)
        result = 31 * result + (lastSyncDate?.hashCode() ?: 0)
        result = 31 * result + agent.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + sdkVersion.hashCode()
        result = 31 * result + sourceType.hashCode()
        result = 31 * result + (userAuth?.hashCode() ?: 0)
        // contentHashCode pairs with the contentEquals check in equals, so arrays with equal
        // elements hash the same.
        result = 31 * result + (synchronizedUserAuths?.contentHashCode() ?: 0)
        result = 31 * result + apiKey.hashCode()
        result = 31 * result + domain.hashCode()
        result = 31 * result + consentPurposes.hashCode()
        result = 31 * result + liPurposes.hashCode()
        result = 31 * result + consentVendors.hashCode()
        result = 31 * result + liVendors.hashCode()
        result = 31 * result + (dcsUserAuth?.hashCode() ?: 0)
        result = 31 * result + (dcsValue?.hashCode() ?: 0)
        result = 31 * result + (tcfcs?.hashCode() ?: 0)
        return result
    }
}
