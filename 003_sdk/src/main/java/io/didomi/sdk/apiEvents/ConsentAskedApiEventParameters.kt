/*
 * Carries the purpose and vendor IDs, split between consent and legitimate interest, plus a
 * position, as consent-asked event parameters.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.ApiEventParameters

/**
 * Gson writes the SerializedName keys rather than the property names, and each field defaults to
 * empty.
 */
@Keep
internal data class ConsentAskedApiEventParameters(
    @SerializedName("purposes")
    val purposeIds: Set<String> = setOf(),
    @SerializedName("purposes_li")
    val legIntPurposeIds: Set<String> = setOf(),
    @SerializedName("vendors")
    val vendorIds: Set<String> = setOf(),
    @SerializedName("vendors_li")
    val vendorLegIntIds: Set<String> = setOf(),
    @SerializedName("position")
    val position: String = ""
) : ApiEventParameters
