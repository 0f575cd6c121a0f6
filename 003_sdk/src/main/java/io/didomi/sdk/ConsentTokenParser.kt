/*
 * Turns a stored consent token JSON string into a ConsentToken object. The string is read with
 * org.json, and one ISO formatter from DateHelper parses all dates. The two user-auth objects go
 * through the parser's Gson instance. Purpose and vendor IDs are resolved through the supplied
 * ConsentDataRepository. The token is built from dates, IDs, auth data and TCF version first, and
 * the eight resolved sets are applied afterwards through updateChoices, while malformed JSON or
 * missing required keys surface as exceptions to the caller.
 */
package io.didomi.sdk

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.user.mapper.UserAuthDeserializer
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import org.json.JSONObject

/**
 * The only state is the shared Gson instance. Kotlin initializes it with the object before
 * parseConsentToken can run, so declaring it after the method does no harm.
 */
internal object ConsentTokenParser {
    /**
     * Parse a consent token string (JSON)
     * @param jsonString The consent token string
     * @return A consent token parsed from the JSON string
     * @throws Exception if the JSON string could not be parsed
     */
    fun parseConsentToken(jsonString: String?, vendorRepository: ConsentDataRepository): ConsentToken {
        // Null, empty and whitespace-only input are all rejected before JSONObject is built, and
        // each produces the same generic Exception.
        if (jsonString.isNullOrBlank()) {
            throw Exception("Empty JSON string provided")
        }
        val jsonObject = JSONObject(jsonString)

        // One formatter parses created, updated and sync, so all three must share the same ISO
        // layout.
        val dateFormat = DateHelper.createIsoDateFormat()

        // Retrieve the various dates
        val createdDate = dateFormat.parse(jsonObject.getString("created"))
        // created and updated are required keys, and getString throws if either is missing. A null
        // parse result is replaced by the current time when the token is built.
        val updatedDate = dateFormat.parse(jsonObject.getString("updated"))
        // optString returns an empty string for a missing key, which becomes null here instead of
        // reaching the date parser. The same pattern turns absent IDs into null below.
        val syncDate = jsonObject.optString("sync")
            .takeIf { it.isNotEmpty() }
            ?.let { dateFormat.parse(it) }

        // User Auth params
        val currentAuthParams: UserAuthParams? = jsonObject.optJSONObject("last_signed_dcs_user_auth")?.let { authParamsJson ->
            gson.fromJson(authParamsJson.toString(), UserAuthParams::class.java)
        }

        // Current User Auth data
        val currentUserAuth: UserAuth? = jsonObject.optJSONObject("last_user_auth")?.let { userAuthJson ->
            gson.fromJson(userAuthJson.toString(), UserAuth::class.java)
        }

        // Retrieve the various IDs
        val currentSignedDcsUserId = jsonObject.optString("signed_dcs_user_id").takeIf { it.isNotEmpty() }
        val currentSyncUserId = jsonObject.optString("sync_user_id").takeIf { it.isNotEmpty() }

        // TCF info: only versions 1 and 2 are accepted, anything else falls back to 1
        val tcfVersion = jsonObject.optInt("tcf_version", 1).takeIf { it == 1 || it == 2 } ?: 1

        // Purposes
        val enabledPurposes: MutableSet<InternalPurpose> = LinkedHashSet()
        val disabledPurposes: MutableSet<InternalPurpose> = LinkedHashSet()
        // purposes and its enabled and disabled arrays are required, and getJSONObject or
        // getJSONArray throws if any is absent. IDs the repository does not know are skipped
        // silently. Each LinkedHashSet keeps JSON order and drops repeats, so ["a","a","x"] with x
        // unknown yields just {a}.
        run {
            for (i in 0 until jsonObject.getJSONObject("purposes").getJSONArray("enabled").length()) {
                vendorRepository.getPurposeById(
                    jsonObject.getJSONObject("purposes").getJSONArray("enabled").getString(i)
                )?.apply { enabledPurposes.add(this) }
            }
            for (i in 0 until jsonObject.getJSONObject("purposes").getJSONArray("disabled").length()) {
                vendorRepository.getPurposeById(
                    jsonObject.getJSONObject("purposes").getJSONArray("disabled").getString(i)
                )?.apply { disabledPurposes.add(this) }
            }
        }

        // Purposes LI
        val enabledLocalPurposes: MutableSet<InternalPurpose> = LinkedHashSet()
        val disabledLocalPurposes: MutableSet<InternalPurpose> = LinkedHashSet()
        // Unlike purposes, purposes_li may be absent, which leaves both sets empty with only a log
        // line. Once it is present, both of its arrays are required.
        jsonObject.optJSONObject("purposes_li")?.let {
            for (i in 0 until it.getJSONArray("enabled").length()) {
                vendorRepository.getPurposeById(it.getJSONArray("enabled").getString(i))?.apply {
                    enabledLocalPurposes.add(this)
                }
            }
            for (i in 0 until it.getJSONArray("disabled").length()) {
                vendorRepository.getPurposeById(it.getJSONArray("disabled").getString(i))?.apply {
                    disabledLocalPurposes.add(this)
                }
            }
        } ?: Log.i("Didomi - purposes_li array not found in JSON!")

        // Vendors
        val enabledVendors: MutableSet<InternalVendor> = LinkedHashSet()
        val disabledVendors: MutableSet<InternalVendor> = LinkedHashSet()
        // Vendors follow the same rules as purposes: the object and both arrays are required, and
        // unknown vendor IDs are dropped.
        run {
            for (i in 0 until jsonObject.getJSONObject("vendors").getJSONArray("enabled").length()) {
                vendorRepository.getVendorById(
                    jsonObject.getJSONObject("vendors").getJSONArray("enabled").getString(i)
                )?.apply {
                    enabledVendors.add(this)
                }
            }
            for (i in 0 until jsonObject.getJSONObject("vendors").getJSONArray("disabled").length()) {
                vendorRepository.getVendorById(
                    jsonObject.getJSONObject("vendors").getJSONArray("disabled").getString(i)
                )?.apply {
                    disabledVendors.add(this)
                }
            }
        }

        // vendors_li
        val enabledLocalVendors: MutableSet<InternalVendor> = LinkedHashSet()
        val disabledLocalVendors: MutableSet<InternalVendor> = LinkedHashSet()
        // vendors_li is optional in the same way as purposes_li.
        jsonObject.optJSONObject("vendors_li")?.let {
            for (i in 0 until it.getJSONArray("enabled").length()) {
                vendorRepository.getVendorById(it.getJSONArray("enabled").getString(i))?.apply {
                    enabledLocalVendors.add(this)
                }
            }
            for (i in 0 until it.getJSONArray("disabled").length()) {
                vendorRepository.getVendorById(it.getJSONArray("disabled").getString(i))?.apply {
                    disabledLocalVendors.add(this)
                }
            }
        } ?: Log.i("Didomi - vendors_li array not found in JSON!")

        // Dates that failed to parse fall back to the current time instead of reaching the token
        // as null.
        val result: ConsentToken = ConsentToken(
            createdDate ?: DateHelper.getNow(),
            updatedDate ?: DateHelper.getNow(),
            syncDate,
            currentSyncUserId,
            currentSignedDcsUserId,
            currentAuthParams,
            currentUserAuth,
            tcfVersion,
        )
        // Choices are applied after construction as enabled/disabled pairs, in this order:
        // purposes, legitimate-interest purposes, vendors, then legitimate-interest vendors.
        result.updateChoices(
            enabledPurposes, disabledPurposes,
            enabledLocalPurposes, disabledLocalPurposes,
            enabledVendors, disabledVendors,
            enabledLocalVendors, disabledLocalVendors,
        )
        return result
    }

    /**
     * Both UserAuth and UserAuthParams are handled by UserAuthDeserializer. The last_user_auth and
     * last_signed_dcs_user_auth objects are each turned back into a string and read by that
     * adapter.
     */
    private val gson: Gson =
        GsonBuilder()
            .registerTypeAdapter(UserAuth::class.java, UserAuthDeserializer())
            .registerTypeAdapter(UserAuthParams::class.java, UserAuthDeserializer())
            .create()
}
