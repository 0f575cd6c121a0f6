/*
 * Rebuilds a ConsentToken from its stored JSON text. Dates, sync ids and user-auth fields are read
 * first, then each purpose and vendor id list is resolved against the VendorRepository into
 * ordered sets. The token is built with that metadata and only then filled through updateConsent
 * with the eight sets. Missing required keys make org.json throw, while the purposes_li and
 * vendors_li blocks are optional.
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
import java.text.DateFormat
import org.json.JSONObject

object ConsentTokenParser {

    /**
     * Shared Gson instance with UserAuthDeserializer registered for both UserAuth and
     * UserAuthParams, so both auth fields below go through it.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(UserAuth::class.java, UserAuthDeserializer())
        .registerTypeAdapter(UserAuthParams::class.java, UserAuthDeserializer())
        .create()

    fun parseConsentToken(
        jsonString: String?,
        vendorRepository: VendorRepository
    ): ConsentToken {
        // Null, empty or whitespace-only input fails fast with a plain Exception before any JSON
        // parsing.
        if (jsonString.isNullOrBlank()) {
            throw Exception("Empty JSON string provided")
        }

        val json = JSONObject(jsonString)

        val isoDateFormat: DateFormat = TimeFormatter.isoDateFormat()
        // created and updated are required keys, so getString throws when either is absent; a null
        // parse result falls back to the current time.
        val createdDate = isoDateFormat.parse(json.getString("created")) ?: TimeFormatter.now()
        val updatedDate = isoDateFormat.parse(json.getString("updated")) ?: TimeFormatter.now()
        // optString returns an empty string for a missing key, so takeIf turns that into null; a
        // present sync value is parsed, otherwise syncDate stays null.
        val sync = json.optString("sync").takeIf { it.isNotEmpty() }
        val syncDate = if (sync != null) {
            isoDateFormat.parse(sync)
        } else {
            null
        }
        // The auth objects are turned back into text so Gson can map them through the registered
        // deserializer; absent keys leave them null.
        val lastSignedDcsUserAuth = json.optJSONObject("last_signed_dcs_user_auth")?.let {
            gson.fromJson(it.toString(), UserAuthParams::class.java)
        }
        val lastUserAuth = json.optJSONObject("last_user_auth")?.let {
            gson.fromJson(it.toString(), UserAuth::class.java)
        }
        val signedDcsUserId = json.optString("signed_dcs_user_id").takeIf {
            it.isNotEmpty()
        }
        val syncUserId = json.optString("sync_user_id").takeIf {
            it.isNotEmpty()
        }

        // Only 1 and 2 are accepted: a missing key gives 1, and a stored 3 fails the takeIf and
        // also becomes 1.
        val tcfVersion: Int = json
            .optInt("tcf_version", 1)
            .takeIf {
                it == 1 || it == 2
            } ?: 1

        // purposes, with its enabled and disabled arrays, is required; getJSONObject or
        // getJSONArray throws if any part is missing.
        val purposesObject = json.getJSONObject("purposes")
        val enabledPurposes: MutableSet<InternalPurpose> = LinkedHashSet()
        val disabledPurposes: MutableSet<InternalPurpose> = LinkedHashSet()
        val enabledPurposesLength = purposesObject.getJSONArray("enabled").length()
        var index = 0
        while (index < enabledPurposesLength) {
            val purposeId = purposesObject.getJSONArray("enabled").getString(index)
            // Ids the repository does not know are skipped silently, and LinkedHashSet keeps
            // first-seen order while dropping repeats, so ["a","a","x"] with x unknown yields just
            // a.
            vendorRepository.getPurposeById(purposeId)?.let { enabledPurposes.add(it) }
            index++
        }
        val disabledPurposesLength = purposesObject.getJSONArray("disabled").length()
        index = 0
        while (index < disabledPurposesLength) {
            val purposeId = purposesObject.getJSONArray("disabled").getString(index)
            vendorRepository.getPurposeById(purposeId)?.let { disabledPurposes.add(it) }
            index++
        }

        // Unlike purposes, this block may be absent; then both sets stay empty and only an info
        // log is written.
        val purposesLiObject = json.optJSONObject("purposes_li")
        val enabledPurposesLi: MutableSet<InternalPurpose> = LinkedHashSet()
        val disabledPurposesLi: MutableSet<InternalPurpose> = LinkedHashSet()
        if (purposesLiObject != null) {
            val enabledLiPurposesLength = purposesLiObject.getJSONArray("enabled").length()
            index = 0
            while (index < enabledLiPurposesLength) {
                val purposeId = purposesLiObject.getJSONArray("enabled").getString(index)
                vendorRepository.getPurposeById(purposeId)?.let { enabledPurposesLi.add(it) }
                index++
            }
            val disabledLiPurposesLength = purposesLiObject.getJSONArray("disabled").length()
            index = 0
            while (index < disabledLiPurposesLength) {
                val purposeId = purposesLiObject.getJSONArray("disabled").getString(index)
                vendorRepository.getPurposeById(purposeId)?.let { disabledPurposesLi.add(it) }
                index++
            }
        } else {
            Log.i("Didomi - purposes_li array not found in JSON!")
        }

        // vendors is required like purposes, and its ids are resolved the same way through
        // getVendorById.
        val vendorsObject = json.getJSONObject("vendors")
        val enabledVendors: MutableSet<InternalVendor> = LinkedHashSet()
        val disabledVendors: MutableSet<InternalVendor> = LinkedHashSet()
        val enabledVendorsLength = vendorsObject.getJSONArray("enabled").length()
        index = 0
        while (index < enabledVendorsLength) {
            val vendorId = vendorsObject.getJSONArray("enabled").getString(index)
            vendorRepository.getVendorById(vendorId)?.let { enabledVendors.add(it) }
            index++
        }
        val disabledVendorsLength = vendorsObject.getJSONArray("disabled").length()
        index = 0
        while (index < disabledVendorsLength) {
            val vendorId = vendorsObject.getJSONArray("disabled").getString(index)
            vendorRepository.getVendorById(vendorId)?.let { disabledVendors.add(it) }
            index++
        }

        // Optional like purposes_li, with the same empty-set fallback.
        val vendorsLiObject = json.optJSONObject("vendors_li")
        val enabledVendorsLi: MutableSet<InternalVendor> = LinkedHashSet()
        val disabledVendorsLi: MutableSet<InternalVendor> = LinkedHashSet()
        if (vendorsLiObject != null) {
            val enabledLiVendorsLength = vendorsLiObject.getJSONArray("enabled").length()
            index = 0
            while (index < enabledLiVendorsLength) {
                val vendorId = vendorsLiObject.getJSONArray("enabled").getString(index)
                vendorRepository.getVendorById(vendorId)?.let { enabledVendorsLi.add(it) }
                index++
            }
            val disabledLiVendorsLength = vendorsLiObject.getJSONArray("disabled").length()
            index = 0
            while (index < disabledLiVendorsLength) {
                val vendorId = vendorsLiObject.getJSONArray("disabled").getString(index)
                vendorRepository.getVendorById(vendorId)?.let { disabledVendorsLi.add(it) }
                index++
            }
        } else {
            Log.i("Didomi - vendors_li array not found in JSON!")
        }

        // The constructor takes only dates, user ids, auth data and version; the consent sets are
        // applied afterwards.
        val consentToken = ConsentToken(
            createdDate,
            updatedDate,
            syncDate,
            syncUserId,
            signedDcsUserId,
            lastSignedDcsUserAuth,
            lastUserAuth,
            tcfVersion
        )

        // Argument order must match updateConsent: purposes, then purposes_li, then vendors, then
        // vendors_li, each with enabled before disabled.
        consentToken.updateConsent(
            enabledPurposes,
            disabledPurposes,
            enabledPurposesLi,
            disabledPurposesLi,
            enabledVendors,
            disabledVendors,
            enabledVendorsLi,
            disabledVendorsLi
        )

        return consentToken
    }
}
