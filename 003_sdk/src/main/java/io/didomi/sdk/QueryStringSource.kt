/*
 * Gson model of a source with a type and a domain that may be null.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

data class QueryStringSource(
    @SerializedName("type") val type: String,
    @SerializedName("domain") val domain: String?
)
