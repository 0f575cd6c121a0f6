/*
 * Carries the payload of a consent-given event as Gson-serialized fields. It holds the current and
 * previous enabled and disabled ids for purposes and vendors, by consent and by legitimate
 * interest, plus an optional action and its details. The `@SerializedName` keys fix the JSON names
 * whatever the Kotlin property names are.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.ApiEventParameters

@Keep
internal data class ConsentGivenApiEventParameters(
    @SerializedName("purposes") val purposes: ConsentStatus = ConsentStatus(),
    @SerializedName("purposes_li") val legitimatePurposes: ConsentStatus = ConsentStatus(),
    @SerializedName("previous_purposes") val previousPurposes: ConsentStatus = ConsentStatus(),
    @SerializedName("previous_purposes_li") val previousLegitimatePurposes: ConsentStatus = ConsentStatus(),
    @SerializedName("vendors") val vendors: ConsentStatus = ConsentStatus(),
    @SerializedName("vendors_li") val vendorsLegInt: ConsentStatus = ConsentStatus(),
    @SerializedName("previous_vendors") val previousVendors: ConsentStatus = ConsentStatus(),
    @SerializedName("previous_vendors_li") val previousVendorsLegInt: ConsentStatus = ConsentStatus(),
    @SerializedName("action") val action: String? = null,
    @SerializedName("action_details") val actionDetails: ActionDetails? = null
) : ApiEventParameters {

    /**
     * Each status splits ids into disabled and enabled. Its defaults are empty lists, so an
     * omitted status serializes as two empty arrays.
     */
    @Keep
    data class ConsentStatus(
        @SerializedName("disabled") val disabled: Collection<String> = listOf(),
        @SerializedName("enabled") val enabled: Collection<String> = listOf()
    )

    /**
     * Both fields are nullable and default to null, so callers may set either, both or neither.
     */
    @Keep
    data class ActionDetails(
        @SerializedName("method_name") val methodName: String? = null,
        @SerializedName("tcfcs_guarded") val tcfcsGuarded: Boolean? = null
    )
}
