/*
 * Describes one user entry in a batch sync request body, with each property mapped to a snake_case
 * JSON key for Gson. Only the organization user id is required; the accompanying identifier
 * details may each be null.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class BatchRequestUser(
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
