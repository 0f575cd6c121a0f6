package io.didomi.sdk

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * A data class that represents a list of items
 *
 * @param enabledList list of enabled items
 * @param disabledList list of disabled items
 */
internal data class QueryStringItemsList(
    @SerializedName("enabled")
    val enabledList: JsonArray,
    @SerializedName("disabled")
    val disabledList: JsonArray
)
