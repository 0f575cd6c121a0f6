/*
 * Turns a ConsentToken, plus optional app and user ids, into something a web page can read: either
 * a JavaScript snippet or a URL query parameter. Both public entry points go through toJSON. It
 * gathers the enabled and disabled purpose and vendor ids, for consent and legitimate interest
 * alike, and converts each set with toJSONArray. It then formats the created and updated dates as
 * UTC ISO strings and serializes everything with Gson.
 */
package io.didomi.sdk.remote

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonArray
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.models.extension.getDisabledLegitimatePurposeIds
import io.didomi.sdk.models.extension.getDisabledLegitimateVendorIds
import io.didomi.sdk.models.extension.getDisabledPurposeIds
import io.didomi.sdk.models.extension.getDisabledVendorIds
import io.didomi.sdk.models.extension.getEnabledLegitimatePurposeIds
import io.didomi.sdk.models.extension.getEnabledLegitimateVendorIds
import io.didomi.sdk.models.extension.getEnabledPurposeIds
import io.didomi.sdk.models.extension.getEnabledVendorIds
import io.didomi.sdk.resources.DateHelper
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

internal object WebViewHelper {

    /**
     * Format the user consent data in the way it is expected by Didomi Core library
     */
    @JvmStatic
    fun getJavaScriptForWebView(
        consentToken: ConsentToken,
        appId: String?,
        userId: String?,
        extra: String?
    ): String {
        // The callback is queued on window.didomiOnReady, which is created if missing, so it runs
        // once the page's Didomi object is ready. Inside it the notice is hidden before the status
        // is applied.
        return buildString {
            append("window.didomiOnReady = window.didomiOnReady || [];")
            append("window.didomiOnReady.push(function (Didomi) {")
            append("Didomi.notice.hide();")
            append("Didomi.setUserStatus(")
            append(toJSON(consentToken, appId, userId))
            append(");")
            // A null or blank extra is dropped; otherwise it is inserted verbatim inside the
            // callback, after setUserStatus.
            if (!extra.isNullOrBlank()) {
                append(extra)
            }
            append("});")
        }
    }

    /**
     * Build the query string carrying the URL-encoded user consent data
     */
    @JvmStatic
    fun getQueryStringForWebView(consentToken: ConsentToken, appId: String?, userId: String?): String {
        val externalConsentString = toJSON(consentToken, appId, userId)
        // If encoding fails, the raw JSON is used unencoded.
        val urlEncodedExternalConsentString = try {
            URLEncoder.encode(externalConsentString, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            Log.e("Unable to URL-encode consent", e)
            externalConsentString
        }
        return "didomiConfig.user.externalConsent.value=$urlEncodedExternalConsentString"
    }

    /**
     * Format consent token array; ids of up to 5 digits are added as numbers, everything else as strings
     */
    @VisibleForTesting
    fun toJSONArray(strings: Set<String>): JsonArray {
        val items = JsonArray()
        for (item in strings) {
            var isNumber = false
            // Only 1 to 5 digits become numbers. For example, "42" gives 42, "007" gives 7, and
            // "123456" or "abc" stay strings.
            if (item.matches("^[0-9]{1,5}$".toRegex())) {
                try {
                    items.add(item.toInt())
                    isNumber = true
                } catch (e: NumberFormatException) {
                    Log.e("Invalid vendor id", e)
                }
            }
            if (!isNumber) {
                items.add(item)
            }
        }
        return items
    }

    @VisibleForTesting
    fun toJSON(consentToken: ConsentToken, appId: String?, userId: String?): String {
        // Each access builds a new formatter in UTC with the pattern yyyy-MM-dd'T'HH:mm:ss'Z'.
        val dateFormatter = DateHelper.dateFormatForISOString

        // The eight id arrays are passed in the order purposes, legitimate purposes, vendors,
        // legitimate vendors, each as enabled then disabled.
        val content = QueryStringForWebView(
            toJSONArray(consentToken.getEnabledPurposeIds()),
            toJSONArray(consentToken.getDisabledPurposeIds()),
            toJSONArray(consentToken.getEnabledLegitimatePurposeIds()),
            toJSONArray(consentToken.getDisabledLegitimatePurposeIds()),
            toJSONArray(consentToken.getEnabledVendorIds()),
            toJSONArray(consentToken.getDisabledVendorIds()),
            toJSONArray(consentToken.getEnabledLegitimateVendorIds()),
            toJSONArray(consentToken.getDisabledLegitimateVendorIds()),
            userId,
            dateFormatter.format(consentToken.created),
            dateFormatter.format(consentToken.updated),
            appId
        )

        return try {
            Gson().toJson(content)
        } catch (exception: Exception) {
            ""
        }
    }
}
