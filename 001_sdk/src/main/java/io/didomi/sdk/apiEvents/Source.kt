/*
 * Describes the origin attached to an API event; each field has a fixed JSON key, and only
 * deploymentId may be null.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Source(
    @SerializedName("type") val type: String,
    @SerializedName("key") val key: String,
    @SerializedName("domain") val domain: String,
    @SerializedName("version") val version: String,
    @SerializedName("deployment_id") val deploymentId: String?
)
