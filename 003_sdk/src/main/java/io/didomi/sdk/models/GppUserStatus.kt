/*
 * Holds a user's purpose and vendor statuses keyed by string, plus a consent string, mapped to
 * JSON through the Gson field names.
 */
package io.didomi.sdk.models

import com.google.gson.annotations.SerializedName

/**
 * All fields are private and default to empty maps or an empty string.
 */
data class GppUserStatus (
    @SerializedName("purposes")
    private val purposes: Map<String, CurrentUserStatus.PurposeStatus> = mapOf(),
    @SerializedName("vendors")
    private val vendors: Map<String, CurrentUserStatus.VendorStatus> = mapOf(),
    @SerializedName("consent_string")
    private val consentString: String = "",
) {
    override fun toString(): String =
        "GppCurrentUserStatus(purposes=" + purposes + ", vendors=" + vendors + ", consentString=" + consentString + ")"
}
