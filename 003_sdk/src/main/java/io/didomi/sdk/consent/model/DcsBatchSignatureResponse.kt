package io.didomi.sdk.consent.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
internal data class DcsBatchSignatureResponse(
    @SerializedName("data") val data: List<DcsBatchSignatureResponseItem>?
) {
    /**
     * Checks if the response is valid (data is defined and every entry is valid)
     */
    fun isValid(): Boolean {
        val notNullData = data ?: return false

        // An empty list counts as valid; only a missing "data" field makes the response invalid.
        return notNullData.isEmpty() || notNullData.all { it.isValid()}
    }
}
