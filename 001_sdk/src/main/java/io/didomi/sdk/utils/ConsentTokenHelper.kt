/*
 * Rebuilds a ConsentToken from its JSON form. Dates are read first, then four purpose sets and
 * four vendor sets, each id resolved through the VendorRepository, and then the TCF version. All
 * eight sets go to setUserConsentStatus on the new token. A missing "purposes" or "vendors"
 * object, or a missing "enabled"/"disabled" array inside one, throws. A missing "purposes_li" or
 * "vendors_li" only logs and leaves those legitimate-interest sets empty.
 */
package io.didomi.sdk.utils

import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.models.extension.setUserConsentStatus
import io.didomi.sdk.resources.DateHelper

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object ConsentTokenHelper {
    /**
     * Creates a consent status object from its JSON representation using the provided repository
     * @param jsonString The JSON representation
     * @param vendorRepository A repository to retrieve the relevant vendor/purpose objects
     * @return A new consent status object
     */
    @Throws(Exception::class)
    @JvmStatic
    @Suppress("LongMethod", "ComplexMethod")
    fun consentTokenFromJSON(jsonString: String?, vendorRepository: VendorRepository):
        ConsentToken {

        // Null and whitespace-only input both throw the same exception before any JSON parsing, so
        // "  " fails here and not inside JSONObject.
        jsonString?.run {
            if (isBlank()) {
                throw Exception("Empty JSON string provided")
            }
        } ?: throw Exception("Empty JSON string provided")

        val json = JSONObject(jsonString)
        val dateFormat = DateHelper.dateFormatForISOString

        // getString throws if "created" or "updated" is absent; a null result from parse is
        // replaced with the current date further down.
        var created = dateFormat.parse(json.getString("created"))
        var updated = dateFormat.parse(json.getString("updated"))
        // "sync" is optional, so a token without it has a null synced date.
        val synced = if (json.has("sync")) dateFormat.parse(json.optString("sync")) else null

        val enabledPurposes = mutableSetOf<Purpose>()
        val disabledPurposes = mutableSetOf<Purpose>()

        json.getJSONObject("purposes").let { jsonPurposes ->
            // Read enabled purposes
            val enabled = jsonPurposes.getJSONArray("enabled")
            for (i in 0 until enabled.length()) {
                // Ids the repository cannot resolve are dropped without error. Because the results
                // are sets, a duplicated id yields one entry.
                vendorRepository.getPurpose(enabled.getString(i))?.let {
                    enabledPurposes.add(it)
                }
            }
            // Read disabled purposes
            val disabled = jsonPurposes.getJSONArray("disabled")
            for (i in 0 until disabled.length()) {
                vendorRepository.getPurpose(disabled.getString(i))?.let {
                    disabledPurposes.add(it)
                }
            }
        }

        val enabledLiPurposes = mutableSetOf<Purpose>()
        val disabledLiPurposes = mutableSetOf<Purpose>()

        // Both legitimate-interest sets stay empty when the key is absent, so older tokens still
        // parse.
        if (json.has("purposes_li")) {
            json.getJSONObject("purposes_li").let { jsonPurposes ->
                // Read enabled purposes
                val enabled = jsonPurposes.getJSONArray("enabled")
                for (i in 0 until enabled.length()) {
                    vendorRepository.getPurpose(enabled.getString(i))?.let {
                        enabledLiPurposes.add(it)
                    }
                }
                // Read disabled purposes
                val disabled = jsonPurposes.getJSONArray("disabled")
                for (i in 0 until disabled.length()) {
                    vendorRepository.getPurpose(disabled.getString(i))?.let {
                        disabledLiPurposes.add(it)
                    }
                }
            }
        } else {
            Log.i("Didomi - purposes_li array not found in JSON!")
        }

        val enabledVendors = mutableSetOf<Vendor>()
        val disabledVendors = mutableSetOf<Vendor>()

        json.getJSONObject("vendors").let { jsonVendors ->
            // Read enabled vendors
            val enabled = jsonVendors.getJSONArray("enabled")
            for (i in 0 until enabled.length()) {
                // Vendors follow the same rule as purposes but resolve through getVendor; unknown
                // vendor ids are skipped.
                vendorRepository.getVendor(enabled.getString(i))?.let {
                    enabledVendors.add(it)
                }
            }
            // Read disabled vendors
            val disabled = jsonVendors.getJSONArray("disabled")
            for (i in 0 until disabled.length()) {
                vendorRepository.getVendor(disabled.getString(i))?.let {
                    disabledVendors.add(it)
                }
            }
        }

        val enabledLiVendors = mutableSetOf<Vendor>()
        val disabledLiVendors = mutableSetOf<Vendor>()

        if (json.has("vendors_li")) {
            json.getJSONObject("vendors_li").let { jsonVendors ->
                // Read enabled vendors
                val enabled = jsonVendors.getJSONArray("enabled")
                for (i in 0 until enabled.length()) {
                    vendorRepository.getVendor(enabled.getString(i))?.let {
                        enabledLiVendors.add(it)
                    }
                }
                // Read disabled vendors
                val disabled = jsonVendors.getJSONArray("disabled")
                for (i in 0 until disabled.length()) {
                    vendorRepository.getVendor(disabled.getString(i))?.let {
                        disabledLiVendors.add(it)
                    }
                }
            }
        } else {
            Log.i("Didomi - vendors_li array not found in JSON!")
        }

        // Only 1 or 2 are accepted. Another integer, such as 3, is ignored and 1 is kept. A value
        // getInt cannot read throws, is caught, is logged and also leaves 1.
        var tcfVersion = 1

        if (json.has("tcf_version")) {
            try {
                val jsonTcfVersion = json.getInt("tcf_version")

                if (jsonTcfVersion == 1 || jsonTcfVersion == 2) {
                    tcfVersion = jsonTcfVersion
                }
            } catch (e: Exception) {
                Log.e("Invalid tcf_version in token. Defaulting to 1.")
            }
        }

        // Falls back to the current time so the ConsentToken constructor always receives non-null
        // created and updated dates.
        if (created == null) {
            created = DateHelper.currentDate
        }

        if (updated == null) {
            updated = DateHelper.currentDate
        }

        // The consent sets are applied after construction, through the setUserConsentStatus
        // extension on the new instance.
        return ConsentToken(created, updated, synced, tcfVersion = tcfVersion).apply {
            setUserConsentStatus(
                enabledPurposes,
                disabledPurposes,
                enabledLiPurposes,
                disabledLiPurposes,
                enabledVendors,
                disabledVendors,
                enabledLiVendors,
                disabledLiVendors,
            )
        }
    }
}
