/*
 * Turns a consent token into two outgoing forms: a JSONObject and a DidomiConsentToken for a given
 * user. The JSON form formats dates with the shared ISO formatter. It writes the optional sync and
 * auth fields only when they are set, and groups id lists into enabled and disabled pairs. The
 * DidomiConsentToken form reads the purpose and vendor maps instead and keeps only the namespace
 * num values, which the private helper at the end collects.
 */
package io.didomi.sdk

import com.google.gson.Gson
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.consent.model.DidomiConsentToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keys are snake_case. Each auth object is serialized with Gson and then parsed back into a
 * JSONObject, so it nests as an object rather than as a quoted string.
 */
internal fun ConsentToken.toJson2(): JSONObject {
    val jsonObject = JSONObject()
    val dateFormat = TimeFormatter.isoDateFormat
    jsonObject.put("created", dateFormat.format(created))
    jsonObject.put("updated", dateFormat.format(updated))
    // Optional fields are left out entirely when null, so a reader must treat a missing key as
    // unset rather than expect a JSON null.
    lastSyncDate?.let { jsonObject.put("sync", dateFormat.format(it)) }
    lastSyncedUserId?.let { jsonObject.put("sync_user_id", it) }
    lastSignedDcsUserId?.let { jsonObject.put("signed_dcs_user_id", it) }
    if (lastSignedDcsUserAuth != null) {
        jsonObject.put("last_signed_dcs_user_auth", JSONObject(Gson().toJson(lastSignedDcsUserAuth)))
    }
    if (lastUserAuth != null) {
        jsonObject.put("last_user_auth", JSONObject(Gson().toJson(lastUserAuth)))
    }
    jsonObject.put("tcf_version", tcfVersion)
    // Each of the four groups holds an "enabled" and a "disabled" array built straight from the
    // token's id collections.
    jsonObject.put("purposes", JSONObject().also {
        it.put("enabled", JSONArray(enabledPurposeIds))
        it.put("disabled", JSONArray(disabledPurposeIds))
    })
    jsonObject.put("vendors", JSONObject().also {
        it.put("enabled", JSONArray(enabledVendorIds))
        it.put("disabled", JSONArray(disabledVendorIds))
    })
    jsonObject.put("purposes_li", JSONObject().also {
        it.put("enabled", JSONArray(enabledLegitimatePurposeIds))
        it.put("disabled", JSONArray(disabledLegitimatePurposeIds))
    })
    jsonObject.put("vendors_li", JSONObject().also {
        it.put("enabled", JSONArray(enabledLegitimateVendorIds))
        it.put("disabled", JSONArray(disabledLegitimateVendorIds))
    })
    return jsonObject
}

/**
 * Vendor statuses reuse the Status type, so vendor ids sit under its purposes and purposesLI
 * fields.
 */
internal fun ConsentToken.toDidomiConsentToken(userId: String): DidomiConsentToken {
    return DidomiConsentToken(
        user = userId,
        created = TimeFormatter.isoDateFormat.format(created),
        updated = TimeFormatter.isoDateFormat.format(updated),
        status = DidomiConsentToken.Status(
            purposes = DidomiConsentToken.Status.Ids(
                enabled = enabledPurposes.collectNamespaceNums(),
                disabled = disabledPurposes.collectNamespaceNums(),
            ),
            purposesLI = DidomiConsentToken.Status.Ids(
                enabled = enabledLegitimatePurposes.collectNamespaceNums(),
                disabled = disabledLegitimatePurposes.collectNamespaceNums(),
            ),
        ),
        vendors = DidomiConsentToken.Status(
            purposes = DidomiConsentToken.Status.Ids(
                enabled = enabledVendors.collectNamespaceNums(),
                disabled = disabledVendors.collectNamespaceNums(),
            ),
            purposesLI = DidomiConsentToken.Status.Ids(
                enabled = enabledLegitimateVendors.collectNamespaceNums(),
                disabled = disabledLegitimateVendors.collectNamespaceNums(),
            ),
        ),
    )
}

/**
 * Entries where namespaces?.num is null are dropped, and duplicates merge in the set. For example,
 * nums 5 and 5 plus one entry with null namespaces give {5}.
 */
private fun Map<*, HasNamespaces>.collectNamespaceNums() = values.mapNotNull {
    it.namespaces?.num
}.toSet()
