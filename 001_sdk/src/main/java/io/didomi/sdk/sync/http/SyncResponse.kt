/*
 * Top-level sync response: a synced flag and the returned user data.
 */
package io.didomi.sdk.sync.http

import com.google.gson.annotations.SerializedName

internal data class SyncResponse(
    @SerializedName("synced")
    val synced: Boolean,
    @SerializedName("user")
    val user: ResponseUser
)
