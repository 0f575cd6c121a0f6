/*
 * Describes where consent came from, serialized as "type" and a nullable "domain".
 */
package io.didomi.sdk.remote

import com.google.gson.annotations.SerializedName

internal data class QueryStringSource(
    @SerializedName("type")
    val type: String,

    @SerializedName("domain")
    val domain: String?
)
