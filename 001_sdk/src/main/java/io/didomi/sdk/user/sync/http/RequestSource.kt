/*
 * Describes where a sync request comes from as four strings, which Gson serializes under fixed
 * JSON names.
 */
package io.didomi.sdk.user.sync.http

import com.google.gson.annotations.SerializedName

data class RequestSource (
    @SerializedName(value = "domain") val domain: String,
    @SerializedName(value = "key") val key: String,
    @SerializedName(value = "version") val version: String,
    @SerializedName(value = "type") val type: String
)
