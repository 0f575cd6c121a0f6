/*
 * Turns a ConsentToken, plus optional app and user IDs, into one JSON object. It then wraps that
 * object either in a JavaScript snippet for a web consent notice or in a URL-encoded query
 * parameter. toConsentTokenJson does the shared work: it converts each ID set with
 * toVendorIdJsonArray, formats both dates and serializes the result with Gson. The other two
 * builders only wrap that string. The object holds no state, so its methods can be called in any
 * order.
 */
package io.didomi.sdk

import com.google.gson.Gson
import com.google.gson.JsonArray
import io.didomi.sdk.consent.model.ConsentToken
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Builder for the script used to fill in the users' consent status in the notice
 */
object ConsentScriptBuilder {

    /**
     * With hideNotice true and no extra, the output is window.didomiOnReady = window.didomiOnReady
     * || [];window.didomiOnReady.push(function (Didomi)
     * {Didomi.notice.hide();Didomi.setUserStatus({...});}); and the || [] keeps callbacks queued
     * earlier instead of replacing the array.
     */
    fun buildUserStatusScript(
        consentToken: ConsentToken,
        appId: String?,
        userId: String?,
        extra: String?,
        hideNotice: Boolean = true
    ): String {
        val builder = StringBuilder()

        builder.append("window.didomiOnReady = window.didomiOnReady || [];")
        builder.append("window.didomiOnReady.push(function (Didomi) {")
        if (hideNotice) {
            builder.append("Didomi.notice.hide();")
        }
        builder.append("Didomi.setUserStatus(")
        builder.append(toConsentTokenJson(consentToken, appId, userId))
        builder.append(");")

        // extra is inserted raw inside the same callback, after setUserStatus, so it must be valid
        // JavaScript on its own; a null or blank value adds nothing.
        if (!extra.isNullOrBlank()) {
            builder.append(extra)
        }

        builder.append("});")
        return builder.toString()
    }

    internal fun buildExternalConsentQuery(
        consentToken: ConsentToken,
        appId: String?,
        userId: String?
    ): String {
        val consentTokenJson = toConsentTokenJson(consentToken, appId, userId)

        return try {
            // Uses form encoding, so {"a":1} becomes %7B%22a%22%3A1%7D and spaces become +; if
            // UTF-8 is rejected, the unencoded JSON is used instead.
            val encoded = URLEncoder.encode(consentTokenJson, "utf-8")
            "didomiConfig.user.externalConsent.value=$encoded"
        } catch (e: UnsupportedEncodingException) {
            Log.e("Unable to URL-encode consent", e)
            "didomiConfig.user.externalConsent.value=$consentTokenJson"
        }
    }

    /**
     * Values of one to five ASCII digits become JSON numbers and all others stay strings, in the
     * set's iteration order; {"755", "007", "google"} gives [755, 7, "google"], so leading zeros
     * are lost.
     */
    fun toVendorIdJsonArray(strings: Set<String>): JsonArray {
        return JsonArray().apply {
            strings.forEach {
                if (it.matches(Regex("^[0-9]{1,5}$"))) {
                    try {
                        this.add(it.toInt())
                        return@forEach
                    } catch (e: NumberFormatException) {
                        Log.e("Invalid vendor id", e)
                    }
                }
                this.add(it)
            }
        }
    }

    fun toConsentTokenJson(consentToken: ConsentToken, appId: String?, userId: String?): String {

        val isoDateFormat = DateHelper.createIsoDateFormat()

        val enabledPurposeIds = toVendorIdJsonArray(consentToken.enabledPurposeIds)
        val disabledPurposeIds = toVendorIdJsonArray(consentToken.disabledPurposeIds)
        val enabledLegitimatePurposeIds = toVendorIdJsonArray(consentToken.enabledLegitimatePurposeIds)
        val disabledLegitimatePurposeIds = toVendorIdJsonArray(consentToken.disabledLegitimatePurposeIds)
        val enabledVendorIds = toVendorIdJsonArray(consentToken.enabledVendorIds)
        val disabledVendorIds = toVendorIdJsonArray(consentToken.disabledVendorIds)
        val enabledLegitimateVendorIds = toVendorIdJsonArray(consentToken.enabledLegitimateVendorIds)
        val disabledLegitimateVendorIds = toVendorIdJsonArray(consentToken.disabledLegitimateVendorIds)
        val created = isoDateFormat.format(consentToken.created)
        val updated = isoDateFormat.format(consentToken.updated)

        val container = ConsentWebViewQuery(
                enabledPurposeIds,
                disabledPurposeIds,
                enabledLegitimatePurposeIds,
                disabledLegitimatePurposeIds,
                enabledVendorIds,
                disabledVendorIds,
                enabledLegitimateVendorIds,
                disabledLegitimateVendorIds,
                userId,
                created,
                updated,
                appId
        )

        // Any serialization error yields an empty string, which buildUserStatusScript then emits
        // as setUserStatus() with no argument.
        return try {
            val gson = Gson()
            gson.toJson(container)
        } catch (e: Exception) {
            ""
        }
    }
}
