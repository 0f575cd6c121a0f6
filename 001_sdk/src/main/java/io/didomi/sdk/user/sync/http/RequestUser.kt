/*
 * Builds the user part of a sync request. The init block copies each constructor argument into a
 * Gson-annotated field, so the JSON uses snake_case names, and only last_sync is changed, into an
 * ISO date string.
 */
package io.didomi.sdk.user.sync.http

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.DateHelper
import java.util.Date

/**
 * The user sent in a sync request, containing identifiers, extra strings and token.
 */
class RequestUser(id: String, organizationUserId: String, agent: String, token: RequestToken, tcfcs: String?, tcfv: Int?, lastSync: Date?) {
    @SerializedName(value = "id")
    val id: String

    @SerializedName(value = "organization_user_id")
    val organizationUserId: String

    @SerializedName(value = "agent")
    val agent: String

    @SerializedName(value = "token")
    val token: RequestToken

    @SerializedName(value = "tcfcs")
    val tcfcs: String?

    @SerializedName(value = "tcfv")
    val tcfv: Int?

    @SerializedName(value = "last_sync")
    val lastSync: String?

    init {
        this.id = id
        this.organizationUserId = organizationUserId
        this.agent = agent
        this.token = token
        this.tcfcs = tcfcs
        this.tcfv = tcfv
        // A missing last sync stays null instead of being formatted by DateHelper.
        this.lastSync = lastSync?.let { DateHelper.toISOString(it) }
    }
}
