/*
 * Carries the organization user identifier as a JSON body, with keys set by each SerializedName.
 * Only organizationUserId is non-null; the other six fields, including the Long expiry, may be
 * null.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the class and its fields, so Gson's
 * reflection still finds them.
 */
@Keep
internal data class RequestSynchronizedUser(
    @SerializedName("organization_user_id")
    val organizationUserId: String,
    @SerializedName("organization_user_id_algorithm")
    val organizationUserIdAlgorithm: String?,
    @SerializedName("organization_user_id_sid")
    val organizationUserIdSid: String?,
    @SerializedName("organization_user_id_salt")
    val organizationUserIdSalt: String?,
    @SerializedName("organization_user_id_digest")
    val organizationUserIdDigest: String?,
    @SerializedName("organization_user_id_exp")
    val organizationUserIdExp: Long?,
    @SerializedName("organization_user_id_iv")
    val organizationUserIdIv: String?
)
