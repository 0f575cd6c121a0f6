package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Google additional consent strings of the configuration: the one stored when the Google vendor
 * is enabled and the one stored otherwise.
 */
@Keep
internal data class AdditionalConsent(
    @SerializedName("positive") val positive: String? = null,
    @SerializedName("negative") val negative: String? = null
)
