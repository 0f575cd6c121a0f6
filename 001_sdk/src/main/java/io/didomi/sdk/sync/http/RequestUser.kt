/*
 * User part of a sync request, combining ids, an agent string, the RequestToken, the tcfcs string
 * and a nullable tcfv.
 */
package io.didomi.sdk.sync.http

import com.google.gson.annotations.SerializedName

internal data class RequestUser(
    @SerializedName("id")
    val id: String,
    @SerializedName("organization_user_id")
    val organization_user_id: String,
    @SerializedName("agent")
    val agent: String,
    @SerializedName("token")
    val token: RequestToken,
    @SerializedName("tcfcs")
    val tcfcs: String,
    @SerializedName("tcfv")
    val tcfv: Int?
)
