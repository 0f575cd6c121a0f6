/*
 * Describes one device storage entry read from JSON: identifier, type, lifetime in seconds, domain
 * and purpose lists.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceStorageDisclosure(
    @SerializedName("identifier") val identifier: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("maxAgeSeconds") val maxAgeSeconds: Long?,
    @SerializedName("domain") val domain: String?,
    @SerializedName("purposes") val purposes: List<String>?,
    @SerializedName("didomiPurposes") val didomiPurposes: List<String>?,
    @SerializedName("specialPurposes") val specialPurposes: List<String>?,
    @SerializedName("optOut") val optOut: Boolean? = null
) {
    /**
     * Only identifier and type are required; for example, an entry with an identifier but no type
     * fails.
     */
    fun isValid() = identifier != null && type != null
}
