package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Google configuration
 */
@Keep
data class GoogleConfig(
    @SerializedName("additionalConsent") val additionalConsent: AdditionalConsent?
)
