/*
 * Gson model of a sync error body, carrying a numeric code, a message and a name.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class SyncError(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("name") val name: String
)
