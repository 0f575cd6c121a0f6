/*
 * Holds an action and an optional category as ApiEvent parameters, each tied to a fixed JSON key.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.ApiEventParameters

@Keep
data class PurposeChangedApiEventParameters(
    @SerializedName("action") val action: String,
    @SerializedName("category") val category: Boolean? = null
) : ApiEventParameters
