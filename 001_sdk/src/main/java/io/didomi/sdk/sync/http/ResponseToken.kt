/*
 * Response token wrapper whose only content is the consents object.
 */
package io.didomi.sdk.sync.http

import com.google.gson.annotations.SerializedName

internal data class ResponseToken(
    @SerializedName("consents")
    val consents: ResponseConsents
)
