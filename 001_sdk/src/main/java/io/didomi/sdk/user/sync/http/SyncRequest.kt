package io.didomi.sdk.user.sync.http

import com.google.gson.annotations.SerializedName

/**
 * A sync request for a [user], attached to a specific [source].
 */
internal data class SyncRequest(@field:SerializedName(value = "source") val source: RequestSource, @field:SerializedName(value = "user") val user: RequestUser)
