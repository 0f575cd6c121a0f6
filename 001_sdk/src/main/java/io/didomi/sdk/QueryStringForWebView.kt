/*
 * Holds the consent state that Gson serializes into the payload for the web view flow, with keys
 * named by SerializedName, such as user_id. Purposes and vendors are each a QueryStringStatus made
 * of two enabled/disabled id lists. The secondary constructor builds these nested structures from
 * flat JsonArrays, so callers pass plain arrays.
 */
package io.didomi.sdk

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * A query string to be used for the web view flow.
 */
internal data class QueryStringForWebView(
    @SerializedName("purposes")
    private val purposes: QueryStringStatus,
    @SerializedName("vendors")
    private val vendors: QueryStringStatus,
    @SerializedName("user_id")
    private val userId: String?,
    @SerializedName("created")
    private val created: String,
    @SerializedName("updated")
    private val updated: String,
    @SerializedName("source")
    private val source: QueryStringSource,
    @SerializedName("action")
    private val action: String,
) {

    /**
     * Each QueryStringStatus takes the consent lists first and the legitimate-interest lists
     * second. The source is fixed to type "app" with appId as its domain, which may be null, and
     * action is always "webview" when built this way.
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
        purposes = QueryStringStatus(
            QueryStringItemsList(
                enabledPurposeIds,
                disabledPurposeIds
            ),
            QueryStringItemsList(
                enabledPurposeLegIntIds,
                disabledPurposeLegIntIds
            )
        ),
        vendors = QueryStringStatus(
            QueryStringItemsList(
                enabledVendorIds,
                disabledVendorIds
            ),
            QueryStringItemsList(
                enabledVendorLegIntIds,
                disabledVendorLegIntIds
            )
        ),
        userId = userId,
        created = created,
        updated = updated,
        source = QueryStringSource(type = "app", domain = appId),
        action = "webview"
    )
}
