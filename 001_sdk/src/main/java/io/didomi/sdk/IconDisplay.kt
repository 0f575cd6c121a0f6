/*
 * Icon settings nested in ButtonsProps; Gson leaves any field null when its JSON key is absent.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

data class IconDisplay(
    @SerializedName("enabled")
    val enabled: Boolean? = null,

    @SerializedName("iconSrc")
    val iconSrc: String? = null,

    @SerializedName("iconPosition")
    val iconPosition: String? = null,
)
