/*
 * Gson-mapped JSON for the origin of a sync request; type falls back to "sdk-mobile" when not
 * given.
 */
package io.didomi.sdk.sync.http

import com.google.gson.annotations.SerializedName

internal data class RequestSource(
    @SerializedName("domain")
    val domain: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("type")
    val type: String = "sdk-mobile"
)
