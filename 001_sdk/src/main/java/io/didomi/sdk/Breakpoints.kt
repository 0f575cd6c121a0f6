/*
 * Holds five optional breakpoint strings that Gson fills from the matching JSON keys; any key left
 * out stays null.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class Breakpoints(
    @SerializedName("lg") val lg: String? = null,
    @SerializedName("md") val md: String? = null,
    @SerializedName("sm") val sm: String? = null,
    @SerializedName("xl") val xl: String? = null,
    @SerializedName("xs") val xs: String? = null
)
