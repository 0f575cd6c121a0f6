/*
 * Wraps a single UI action name as API event parameters, serialized under the key action.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.ApiEventParameters

@Keep
data class UIActionApiEventParameters(
        @SerializedName("action")
        val action: String
) : ApiEventParameters
