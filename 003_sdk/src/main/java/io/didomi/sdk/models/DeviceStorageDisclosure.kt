/*
 * Gson model of one device storage disclosure; isValid demands only a non-null identifier and
 * type, so the other fields may be absent.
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
    @SerializedName("didomiPurposes") val didomiPurposes: List<String>?
) {
    fun isValid(): Boolean {
        return identifier != null && type != null
    }
}
