/*
 * Maps a consent token to JSON field names for Gson, pairing user identity and timestamps with
 * four consent-choice sets.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.consent.model.ConsentChoices

/**
 * userId, created and updated may be null, while userIdType and the four choice sets may not.
 */
@Keep
data class Token(
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("user_id_type")
    val userIdType: String,
    @SerializedName("created")
    val created: String?,
    @SerializedName("updated")
    val updated: String?,
    @SerializedName("issuer")
    val issuer: String = "didomi",
    @SerializedName("purposes")
    val purposes: ConsentChoices,
    @SerializedName("purposes_li")
    val legitimatePurposes: ConsentChoices,
    @SerializedName("vendors")
    val vendors: ConsentChoices,
    @SerializedName("vendors_li")
    val vendorsLegInt: ConsentChoices
)
