package io.didomi.sdk.consent.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * User object of the DCS
 */
@Keep
internal data class DcsUser(
    @SerializedName("id")
    val id: String,

    @SerializedName("algorithm")
    val algorithm: String,

    @SerializedName("sid")
    val secretId: String,

    @SerializedName("digest")
    val digest: String?,

    @SerializedName("salt")
    val salt: String?,

    @SerializedName("exp")
    val expiration: Long?,

    @SerializedName("iv")
    val initializationVector: String?
)
