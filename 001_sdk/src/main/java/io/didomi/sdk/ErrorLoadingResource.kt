/*
 * Gson-mapped record of a resource that failed to load, with its URL, tag name and error message,
 * each optional.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class ErrorLoadingResource(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("tagName")
    var tagName: String? = null,
    @SerializedName("errorMessage")
    var errorMessage: String? = null
)
