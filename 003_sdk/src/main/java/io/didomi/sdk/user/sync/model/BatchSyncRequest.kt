/*
 * The top-level body of a batch sync call, which joins one RequestSource and a regulation string
 * to the users being synced.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class BatchSyncRequest(
    @SerializedName("source")
    val source: RequestSource,

    @SerializedName("regulation")
    val regulation: String,

    @SerializedName("users")
    val users: List<BatchRequestUser>
)
