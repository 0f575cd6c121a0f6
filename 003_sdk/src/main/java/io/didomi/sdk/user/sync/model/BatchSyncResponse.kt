/*
 * Wraps the batch response items under the "data" key, which may be absent or null.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class BatchSyncResponse(
    @SerializedName("data")
    val data: List<BatchResponseItem>?
)
