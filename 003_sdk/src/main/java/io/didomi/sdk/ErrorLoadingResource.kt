/*
 * Gson-mapped record of a failed load: URL, tag name, message, all nullable.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

data class ErrorLoadingResource(
    @SerializedName("url") val url: String?,
    @SerializedName("tagName") val tagName: String?,
    @SerializedName("errorMessage") val errorMessage: String?
)
