/*
 * Carries the required action and an optional category flag for a purpose-changed API event,
 * written under the "action" and "category" keys.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.ApiEventParameters

@Keep
internal data class PurposeChangedApiEventParameters(
    @SerializedName("action")
    val action: String,
    @SerializedName("category")
    val category: Boolean? = null
) : ApiEventParameters
