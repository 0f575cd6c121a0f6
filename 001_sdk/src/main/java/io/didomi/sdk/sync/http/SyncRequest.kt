/*
 * Top-level sync request body: the source section plus the user section.
 */
package io.didomi.sdk.sync.http

import com.google.gson.annotations.SerializedName

internal data class SyncRequest(
    @SerializedName("source")
    val source: RequestSource,
    @SerializedName("user")
    val user: RequestUser
)
