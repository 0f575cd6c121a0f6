/*
 * Gson model pairing consent and legitimate-interest item lists under "consent" and
 * "legitimate_interest".
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class QueryStringStatus(
    @SerializedName("consent")
    private val consent: QueryStringItemsList,
    @SerializedName("legitimate_interest")
    private val legInt: QueryStringItemsList
)
