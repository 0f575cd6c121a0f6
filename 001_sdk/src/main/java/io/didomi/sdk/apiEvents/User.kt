/*
 * Maps the user's identity, organization user ID fields, consent strings, regulations and
 * framework versions to snake_case JSON keys through Gson's SerializedName annotations. The nested
 * classes hold optional per-framework version entries.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.consent.model.DcsUser

/**
 * Keep stops code shrinking from removing or renaming the class, whose property names Gson reads
 * by reflection. Only id, country, the organization user ID fields, consent strings and dcs values
 * are nullable.
 */
@Keep
internal data class User(
    @SerializedName("id") val id: String?,
    @SerializedName("id_type") val idType: String,
    @SerializedName("country") val country: String?,
    @SerializedName("agent") val agent: String,
    @SerializedName("token") val token: Token,
    @SerializedName("organization_user_id") val organizationUserId: String?,
    @SerializedName("organization_user_id_algorithm") val organizationUserIdAlgorithm: String?,
    @SerializedName("organization_user_id_sid") val organizationUserIdSid: String?,
    @SerializedName("organization_user_id_salt") val organizationUserIdSalt: String?,
    @SerializedName("organization_user_id_digest") val organizationUserIdDigest: String?,
    @SerializedName("organization_user_id_exp") val organizationUserIdExp: Long?,
    @SerializedName("organization_user_id_iv") val organizationUserIdIv: String?,
    @SerializedName("tcfcs") val tcfConsentString: String?,
    @SerializedName("tcfv") val tcfVersion: Int?,
    @SerializedName("ac") val additionalConsent: String?,
    @SerializedName("regs") val regs: Set<String>,
    @SerializedName("frameworks") val frameworks: Frameworks = Frameworks(),
    @SerializedName("dcs") val dcs: String?,
    @SerializedName("dcs_user") val dcsUser: DcsUser?
) {

    /**
     * A default Frameworks() has both tcf and gpp set to null.
     */
    @Keep
    data class Frameworks(
        @SerializedName("tcf") val tcf: Framework? = null,
        @SerializedName("gpp") val gpp: Framework? = null,
    )

    /**
     * The version here is a string, while tcfVersion on User is an Int.
     */
    @Keep
    data class Framework(
        @SerializedName("version") val version: String
    )
}
