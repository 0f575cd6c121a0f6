/*
 * Identifies the caller in a batch sync request through four required strings and a billable flag
 * that may be null.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class RequestSource(
    @SerializedName("domain")
    val domain: String,

    @SerializedName("key")
    val key: String,

    @SerializedName("version")
    val version: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("billable")
    val billable: Boolean?
)
