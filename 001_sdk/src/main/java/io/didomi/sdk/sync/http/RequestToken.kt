/*
 * Request-side consent token: consent and legitimate-interest statuses for purposes and vendors,
 * sent as JSON through Gson.
 */
package io.didomi.sdk.sync.http

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.DateHelper
import io.didomi.sdk.models.ConsentStatus
import java.util.Date

internal class RequestToken(
    created: Date,
    updated: Date?,
    @SerializedName("purposes")
    val consentPurposes: ConsentStatus,
    @SerializedName("purposes_li")
    val liPurposes: ConsentStatus,
    @SerializedName("vendors")
    val consentVendors: ConsentStatus,
    @SerializedName("vendors_li")
    val liVendors: ConsentStatus
) {
    /**
     * Only these strings are serialized; the Date arguments are formatted once by DateHelper and
     * not kept.
     */
    @SerializedName("created")
    val created: String = DateHelper.toISOString(created)

    @SerializedName("updated")
    val updated: String = DateHelper.toISOString(updated)
}
