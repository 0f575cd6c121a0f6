/*
 * Holds the token object of a sync response as Gson parses it. Every field defaults to null, so a
 * missing key leaves null.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class ResponseToken(
    @SerializedName("created")
    val created: String? = null,
    @SerializedName("updated")
    val updated: String? = null,
    @SerializedName("consents")
    val consents: ResponseConsents? = null
)
