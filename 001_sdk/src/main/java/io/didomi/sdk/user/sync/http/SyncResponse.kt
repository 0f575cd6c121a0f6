package io.didomi.sdk.user.sync.http

import com.google.gson.annotations.SerializedName

/**
 * A server response for an optional [user], with an optional [synced] flag.
 */
internal data class SyncResponse(
    @field:SerializedName(value = "synced") val synced: Boolean?,
    @field:SerializedName(value = "user") val user: ResponseUser?
)
