/*
 * Holds button styling settings that Gson maps from the annotated JSON keys, with icon settings
 * nested as an IconDisplay object.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

data class ButtonsProps(
    @SerializedName("size")
    val size: String? = null,

    @SerializedName("radius")
    val radius: String? = null,

    @SerializedName("borderWidth")
    val borderWidth: String? = null,

    @SerializedName("iconDisplay")
    val iconDisplay: IconDisplay? = null,

    @SerializedName("borderVariant")
    val borderVariant: String? = null,
)
