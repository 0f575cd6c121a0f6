/*
 * Groups the consent and legitimate interest lists, serialized under the "consent" and
 * "legitimate_interest" keys.
 */
package io.didomi.sdk.remote

import com.google.gson.annotations.SerializedName

internal data class QueryStringStatus(
    @SerializedName("consent")
    val consent: QueryStringItemsList,

    @SerializedName("legitimate_interest")
    val legInt: QueryStringItemsList
)
