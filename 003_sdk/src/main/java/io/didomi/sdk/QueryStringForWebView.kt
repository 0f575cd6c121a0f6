/*
 * Holds the consent state handed to a web view, serialized with Gson under the keys in the
 * SerializedName annotations. The secondary constructor builds it from eight JSON arrays of
 * enabled and disabled IDs, and fixes the source type to "app" and the action to "webview".
 */
package io.didomi.sdk

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

internal data class QueryStringForWebView(
    @SerializedName("purposes")
    val purposes: QueryStringStatus,
    @SerializedName("vendors")
    val vendors: QueryStringStatus,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("created")
    val created: String,
    @SerializedName("updated")
    val updated: String,
    @SerializedName("source")
    val source: QueryStringSource,
    @SerializedName("action")
    val action: String
) {
    /**
     * Each enabled/disabled pair goes into one QueryStringItemsList. In each QueryStringStatus,
     * the first list is built from the plain IDs and the second from the LegInt IDs, so swapping
     * arguments silently swaps these two.
     */
    constructor(
        enabledPurposeIds: JsonArray,
        disabledPurposeIds: JsonArray,
        enabledPurposeLegIntIds: JsonArray,
        disabledPurposeLegIntIds: JsonArray,
        enabledVendorIds: JsonArray,
        disabledVendorIds: JsonArray,
        enabledVendorLegIntIds: JsonArray,
        disabledVendorLegIntIds: JsonArray,
        userId: String?,
        created: String,
        updated: String,
        appId: String?
    ) : this(
        QueryStringStatus(
            QueryStringItemsList(enabledPurposeIds, disabledPurposeIds),
            QueryStringItemsList(enabledPurposeLegIntIds, disabledPurposeLegIntIds)
        ),
        QueryStringStatus(
            QueryStringItemsList(enabledVendorIds, disabledVendorIds),
            QueryStringItemsList(enabledVendorLegIntIds, disabledVendorLegIntIds)
        ),
        userId,
        created,
        updated,
        QueryStringSource("app", appId),
        "webview"
    )
}
