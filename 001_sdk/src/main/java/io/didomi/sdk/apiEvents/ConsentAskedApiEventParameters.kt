/*
 * Holds the purpose and vendor ID sets and the position sent with a consent-asked event, each
 * under its own JSON key.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.ApiEventParameters

/**
 * Every field defaults to empty, so an instance built with no arguments carries empty sets and a
 * blank position.
 */
@Keep
internal data class ConsentAskedApiEventParameters(
    @SerializedName("purposes")
    val purposeIds: Set<String> = emptySet(),
    @SerializedName("purposes_li")
    val legIntPurposeIds: Set<String> = emptySet(),
    @SerializedName("vendors")
    val vendorIds: Set<String> = emptySet(),
    @SerializedName("vendors_li")
    val vendorLegIntIds: Set<String> = emptySet(),
    @SerializedName("position")
    val position: String = ""
) : ApiEventParameters
