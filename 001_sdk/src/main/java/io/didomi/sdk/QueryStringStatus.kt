/*
 * Gson maps the "consent" and "legitimate_interest" keys to these two item lists.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class QueryStringStatus(
    @SerializedName("consent") private val consent: QueryStringItemsList,
    @SerializedName("legitimate_interest") private val legInt: QueryStringItemsList
)
