/*
 * Converts a ConsentToken into two outgoing shapes. toJson2 builds an org.json object with
 * ISO-formatted dates, optional sync and auth fields, and enabled/disabled id arrays for purposes,
 * vendors and their legitimate-interest counterparts. toDidomiConsentToken builds a
 * DidomiConsentToken for a caller-supplied user id, and getNumSet reduces each PurposeDetails set
 * to the numeric ids in its namespaces. The two converters share no state and can be called in any
 * order.
 */
package io.didomi.sdk

import com.google.gson.Gson
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.consent.model.DidomiConsentToken
import io.didomi.sdk.consent.model.DidomiConsentToken.Status
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Throws (JSONException::class)
internal fun ConsentToken.toJson2(): JSONObject {
    return JSONObject().also {

        val dateFormat = DateHelper.createIsoDateFormat()

        it.put("created", dateFormat.format(created))

        it.put("updated", dateFormat.format(updated))

        // Each optional field is added only when it is non-null, so a missing value leaves the key
        // absent rather than writing JSON null.
        lastSyncDate?.let {syncDate ->
            it.put("sync", dateFormat.format(syncDate))
        }
        lastSyncedUserId?.let {userId ->
            it.put("sync_user_id", userId)
        }
        lastSignedDcsUserId?.let {signedDcsUserId ->
            it.put("signed_dcs_user_id", signedDcsUserId)
        }
        if (lastSignedDcsUserAuth != null) {
            // Auth objects are serialized with Gson and parsed back into a JSONObject so they nest
            // as objects rather than as quoted strings; that parse can throw the JSONException
            // declared above.
            it.put("last_signed_dcs_user_auth", JSONObject(Gson().toJson(lastSignedDcsUserAuth)))
        }
        if (lastUserAuth != null) {
            it.put("last_user_auth", JSONObject(Gson().toJson(lastUserAuth)))
        }

        it.put("tcf_version", tcfVersion)

        //Purposes
        it.put("purposes", JSONObject().apply {
            put("enabled", JSONArray(enabledPurposeIds))
            put("disabled", JSONArray(disabledPurposeIds))
        })

        //Vendors
        it.put("vendors", JSONObject().apply {
            put("enabled", JSONArray(enabledVendorIds))
            put("disabled", JSONArray(disabledVendorIds))
        })

        //Legitimate Purposes
        it.put("purposes_li", JSONObject().apply {
            put("enabled", JSONArray(enabledLegitimatePurposeIds))
            put("disabled", JSONArray(disabledLegitimatePurposeIds))
        })

        //Legitimate Vendors
        it.put("vendors_li", JSONObject().apply {
            put("enabled", JSONArray(enabledLegitimateVendorIds))
            put("disabled", JSONArray(disabledLegitimateVendorIds))
        })
    }
}

internal fun ConsentToken.toDidomiConsentToken(userId: String): DidomiConsentToken {
    val dateFormat = DateHelper

    // The created date is emitted as the token's iat field.
    val created = dateFormat.createIsoDateFormat().format(created)
    val updated = dateFormat.createIsoDateFormat().format(updated)

    val purposes = Status(
        consents = Status.Ids(
            enabled = getNumSet(enabledPurposes),
            disabled = getNumSet(disabledPurposes)
        ),
        legitimateInterests = Status.Ids(
            enabled = getNumSet(enabledLegitimatePurposes),
            disabled = getNumSet(disabledLegitimatePurposes)
        )
    )

    val vendors = Status(
        consents = Status.Ids(
            enabled = getNumSet(enabledVendors),
            disabled = getNumSet(disabledVendors)
        ),
        legitimateInterests = Status.Ids(
            enabled = getNumSet(enabledLegitimateVendors),
            disabled = getNumSet(disabledLegitimateVendors)
        )
    )

    return DidomiConsentToken(
        userId = userId,
        iat = created,
        updated = updated,
        purposes = purposes,
        vendors = vendors
    )
}

/**
 * Entries with no namespaces or no num are dropped and repeats collapse, so nums 1, 1 and null
 * give the set {1}.
 */
private fun getNumSet(set: Set<PurposeDetails>): Set<Int> {
    return set.mapNotNull { it.namespaces?.num }.toSet()
}
