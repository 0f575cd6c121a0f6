/*
 * Data classes that Gson serializes into the consent status object passed to a web view. The
 * public constructor takes eight flat ID arrays and nests them. Purposes and vendors each get
 * consent and legitimate interest groups, and each group is split into enabled and disabled lists.
 * The source type is always "app" with the app ID as domain, and action is always "webview".
 */
package io.didomi.sdk.remote

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * A wrapper object to transform consent status into JSON
 * in order to query a web view.
 */
internal data class QueryStringForWebView private constructor(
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
     * Argument order matters: each enabled array is paired with the disabled array after it. For
     * example, enabledPurposeIds and disabledPurposeIds become purposes.consent.enabled and
     * purposes.consent.disabled.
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
