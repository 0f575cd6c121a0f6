/*
 * Gson-mapped styling options for purpose buttons. Each field is optional and stays null when it
 * is absent from the JSON.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

data class PurposeButtonsProps(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("radius")
    val radius: String? = null,
    @SerializedName("borderWidth")
    val borderWidth: String? = null,
    @SerializedName("iconDisplay")
    val iconDisplay: IconDisplay? = null,
    @SerializedName("borderVariant")
    val borderVariant: String? = null,
)
