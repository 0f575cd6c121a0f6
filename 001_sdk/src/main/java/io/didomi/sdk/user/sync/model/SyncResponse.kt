/*
 * Gson model of a sync reply; synced defaults to false and user to null.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class SyncResponse(
    @SerializedName("synced") val synced: Boolean? = false,
    @SerializedName("user") val user: ResponseUser? = null
)
