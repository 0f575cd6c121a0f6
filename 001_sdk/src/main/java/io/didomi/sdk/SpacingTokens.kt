/*
 * Holds container margin, padding, spacing and divider margin values that Gson reads from JSON,
 * each field bound to the key in its SerializedName annotation.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable raw string defaulting to null, so a key absent from the JSON leaves
 * its field null.
 */
data class SpacingTokens(

    @SerializedName("containerMarginLeft")
    val containerMarginLeft: String? = null,

    @SerializedName("containerPaddingTop")
    val containerPaddingTop: String? = null,

    @SerializedName("containerPaddingLeft")
    val containerPaddingLeft: String? = null,

    @SerializedName("containerPaddingRight")
    val containerPaddingRight: String? = null,

    @SerializedName("containerPaddingBottom")
    val containerPaddingBottom: String? = null,

    @SerializedName("containerSpacingVertical")
    val containerSpacingVertical: String? = null,

    @SerializedName("containerSpacingHorizontal")
    val containerSpacingHorizontal: String? = null,

    @SerializedName("horizontalDividersMarginTop")
    val horizontalDividersMarginTop: String? = null,

    @SerializedName("horizontalDividersMarginBottom")
    val horizontalDividersMarginBottom: String? = null
)
