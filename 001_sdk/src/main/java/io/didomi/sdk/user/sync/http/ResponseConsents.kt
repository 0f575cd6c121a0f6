package io.didomi.sdk.user.sync.http

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.models.ConsentStatus

/**
 * The response consent wrapper, which uses the same serialized names as [RequestToken] but with optional [ConsentStatus] values.
 */
data class ResponseConsents(
    @field:SerializedName(value = "purposes") val consentPurposes: ConsentStatus?,
    @field:SerializedName(value = "purposes_li") val liPurposes: ConsentStatus?,
    @field:SerializedName(value = "vendors") val consentVendors: ConsentStatus?,
    @field:SerializedName(value = "vendors_li") val liVendors: ConsentStatus?
)
