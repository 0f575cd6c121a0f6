/*
 * Gson-mapped consent token that holds a user id, its creation and update values, and an optional
 * sync value. Vendor and purpose consent each nest as Status, then optin and optout, then Ids
 * holding enabled and disabled integer id sets. regulationId defaults to 0.
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DidomiConsentToken(
    @field:SerializedName(value = "userId")
    val userId: String,
    @field:SerializedName(value = "created")
    val created: String,
    @field:SerializedName(value = "updated")
    val updated: String,
    @field:SerializedName(value = "sync")
    val sync: String? = null,
    @field:SerializedName(value = "vendors")
    val vendors: Status? = null,
    @field:SerializedName(value = "purposes")
    val purposes: Status? = null,
    @field:SerializedName(value = "regulationId")
    val regulationId: Int = 0
) {
    /**
     * Either group may be null, which is separate from a group that is present with both sets
     * empty.
     */
    data class Status(
        @field:SerializedName(value = "optin")
        val optin: Ids? = null,
        @field:SerializedName(value = "optout")
        val optout: Ids? = null
    ) {
        /**
         * An id may sit in both sets, because neither constructor nor set enforces disjointness.
         */
        data class Ids(
            @field:SerializedName(value = "enabled")
            val enabled: Set<Int> = emptySet(),
            @field:SerializedName(value = "disabled")
            val disabled: Set<Int> = emptySet()
        )
    }
}
