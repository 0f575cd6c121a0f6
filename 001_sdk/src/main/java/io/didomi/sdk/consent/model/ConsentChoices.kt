/*
 * Gson model holding enabled and disabled ID collections, either of which may be null.
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConsentChoices(
    @SerializedName("enabled") val enabled: Collection<String>?,
    @SerializedName("disabled") val disabled: Collection<String>?
)
