/*
 * Holds the JSON arrays that Gson reads from the "enabled" and "disabled" keys.
 */
package io.didomi.sdk

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

internal data class QueryStringItemsList(
    @SerializedName("enabled")
    val enabledList: JsonArray,
    @SerializedName("disabled")
    val disabledList: JsonArray
)
