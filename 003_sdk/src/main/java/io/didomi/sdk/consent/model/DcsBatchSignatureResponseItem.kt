package io.didomi.sdk.consent.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Batch signature response with user ID
 */
@Keep
internal data class DcsBatchSignatureResponseItem(
    @SerializedName("request_user_id") val requestUserId: String?,
    @SerializedName("dcs") val string: String?,
    @SerializedName("dcs_user") val user: String?,
    @SerializedName("signature") val signature: String?
) {
    /**
     * Checks if this item is valid (request user id, configuration, user and signature are not blank)
     */
    fun isValid(): Boolean {
        // All four fields must hold non-whitespace text; Gson leaves absent JSON keys null, so one
        // missing key invalidates the item.
        return !requestUserId.isNullOrBlank() &&
            !string.isNullOrBlank() &&
            !user.isNullOrBlank() &&
            !signature.isNullOrBlank()
    }
}
