/*
 * Holds one result from a batch sync response, tied to its user by organization user id. The raw
 * status string stays private and is read through status(), which turns it into a ResponseStatus
 * value.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class BatchResponseItem(
    @SerializedName("organization_user_id")
    val organizationUserId: String,

    @SerializedName("user")
    val user: ResponseUser?,

    @SerializedName("status")
    private val statusStr: String
) {
    /**
     * Parses on every call. Matching is exact and case-sensitive, so "not_found" gives NOT_FOUND
     * but "SUCCESS" gives UNKNOWN.
     */
    fun status() = ResponseStatus.fromValue(statusStr)

    enum class ResponseStatus(val value: String) {
        SUCCESS("success"),
        NOT_FOUND("not_found"),
        ERROR("error"),
        UNKNOWN("unknown");

        companion object {
            // Falls back to UNKNOWN for any status string not listed above
            fun fromValue(value: String) =
                entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
