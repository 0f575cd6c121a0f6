package io.didomi.sdk.consent.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Signature response for DCS
 */
@Keep
internal data class DcsSignatureResponse(
    @SerializedName("dcs")
    val string: String?,

    @SerializedName("dcs_user")
    val user: String?,

    @SerializedName("signature")
    val signature: String?
) {
    /**
     * Checks if the signature response is valid
     */
    fun isValid(): Boolean {
        // A null, empty or whitespace-only value in any of the three fields makes the whole
        // response invalid.
        return !string.isNullOrBlank() && !user.isNullOrBlank() && !signature.isNullOrBlank()
    }
}
