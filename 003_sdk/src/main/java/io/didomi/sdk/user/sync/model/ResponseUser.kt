/*
 * Gson-mapped user sync response with an optional tcfcs string and an optional token.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class ResponseUser(
    @SerializedName("tcfcs")
    val tcfCs: String? = null,
    @SerializedName("token")
    val token: ResponseToken? = null
)
