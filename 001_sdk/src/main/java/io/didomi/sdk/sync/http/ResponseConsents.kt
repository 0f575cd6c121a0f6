/*
 * Consent statuses parsed from a sync response; the JSON keys match those RequestToken sends, so
 * both directions share one shape.
 */
package io.didomi.sdk.sync.http

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.models.ConsentStatus

internal data class ResponseConsents(
    @SerializedName("purposes")
    val consentPurposes: ConsentStatus,
    @SerializedName("purposes_li")
    val liPurposes: ConsentStatus,
    @SerializedName("vendors")
    val consentVendors: ConsentStatus,
    @SerializedName("vendors_li")
    val liVendors: ConsentStatus
)
