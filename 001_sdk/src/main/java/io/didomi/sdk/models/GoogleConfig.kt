/*
 * Holds the Google configuration section, which carries only an optional additional consent block.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class GoogleConfig(
        @SerializedName("additionalConsent")
        val additionalConsent: AdditionalConsent?
)
