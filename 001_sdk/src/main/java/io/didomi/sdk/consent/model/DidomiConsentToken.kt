/*
 * Gson model of a consent token, holding a user id, created and updated strings, an optional sync
 * value, and vendor and purpose states whose opt-in and opt-out groups each split integer ids into
 * enabled and disabled sets.
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DidomiConsentToken(
    @SerializedName("userId") val userId: String,
    @SerializedName("created") val created: String,
    @SerializedName("updated") val updated: String,
    @SerializedName("sync") val sync: String? = null,
    @SerializedName("vendors") val vendors: Status? = null,
    @SerializedName("purposes") val purposes: Status? = null,
    @SerializedName("regulationId") val regulationId: Int = 0
) {

    /**
     * An opt-in or opt-out group that is not given stays null rather than empty.
     */
    data class Status(
        @SerializedName("optin") val optin: Ids? = null,
        @SerializedName("optout") val optout: Ids? = null
    ) {

        data class Ids(
            @SerializedName("enabled") val enabled: Set<Int> = emptySet(),
            @SerializedName("disabled") val disabled: Set<Int> = emptySet()
        )
    }
}
