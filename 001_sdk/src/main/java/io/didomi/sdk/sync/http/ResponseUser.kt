/*
 * Response user wrapper, holding the token nested under the "token" key.
 */
package io.didomi.sdk.sync.http

import com.google.gson.annotations.SerializedName

internal data class ResponseUser(
    @SerializedName("token")
    val token: ResponseToken
)
