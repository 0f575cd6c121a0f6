package io.didomi.sdk.user.sync.http

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.DateHelper
import io.didomi.sdk.models.ConsentStatus
import java.util.Date

/**
 * A request token holding consent, partitioned by type (purposes, vendors), type of consent (consent, legitimate interest) and dates (created, updated).
 */
class RequestToken(
    created: Date,
    updated: Date?,
    @field:SerializedName(value = "purposes") val consentPurposes: ConsentStatus,
    @field:SerializedName(value = "purposes_li") val liPurposes: ConsentStatus,
    @field:SerializedName(value = "vendors") val consentVendors: ConsentStatus,
    @field:SerializedName(value = "vendors_li") val liVendors: ConsentStatus
) {
    /**
     * Dates become ISO strings at construction, so Gson writes text, and later changes to the
     * passed Date do not show here.
     */
    @SerializedName(value = "created")
    val created: String = DateHelper.toISOString(created)

    /**
     * The updated date may be null, yet this field is a non-null String, so DateHelper.toISOString
     * must turn a null date into a string.
     */
    @SerializedName(value = "updated")
    val updated: String = DateHelper.toISOString(updated)
}
