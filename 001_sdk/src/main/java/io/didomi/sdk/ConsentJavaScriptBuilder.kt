/*
 * Builds consent payloads for a web view from a consent token. buildConsentScript wraps a
 * setUserStatus call in a callback queued on the page's didomiOnReady array. encodeConsentValue
 * produces a URL-encoded didomiConfig assignment instead. Both rely on buildConsentJson, which
 * turns the token's enabled and disabled purpose and vendor ID sets into JSON arrays through
 * toJsonArray. It also formats the created and updated dates and serializes everything with Gson.
 * The object holds no state, so calls can come in any order.
 */
package io.didomi.sdk

import com.google.gson.Gson
import com.google.gson.JsonArray
import io.didomi.sdk.consent.model.ConsentToken
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * A utility class used to manage the building of consent-related content needed to integrate with the web view.
 */
object ConsentJavaScriptBuilder {

    fun buildConsentScript(
        consentToken: ConsentToken,
        consentStringOverride: String?,
        additionalConsentStringOverride: String?,
        additionalJavaScript: String?,
        hideNotice: Boolean = true
    ): String {
        val javaScript = StringBuilder()

        // Reuses an existing didomiOnReady array or creates one, so the push below works whether
        // or not the page has already defined it.
        javaScript.append("window.didomiOnReady = window.didomiOnReady || [];")
        javaScript.append("window.didomiOnReady.push(function (Didomi) {")

        // With the default of true, the web notice is hidden before the status is applied.
        if (hideNotice) {
            javaScript.append("Didomi.notice.hide();")
        }

        javaScript.append("Didomi.setUserStatus(")
        javaScript.append(
            buildConsentJson(
                consentToken,
                consentStringOverride,
                additionalConsentStringOverride
            )
        )
        javaScript.append(");")
        // Extra script is placed inside the same callback after setUserStatus, so it runs after
        // the status is set; null or blank input adds nothing.
        if (!additionalJavaScript.isNullOrBlank()) {
            javaScript.append(additionalJavaScript)
        }
        javaScript.append("});")
        return javaScript.toString()
    }

    fun encodeConsentValue(
        consentToken: ConsentToken,
        consentStringOverride: String?,
        additionalConsentStringOverride: String?
    ): String {
        val stringJson =
            buildConsentJson(
                consentToken,
                consentStringOverride,
                additionalConsentStringOverride
            )

        // The JSON is URL-encoded as UTF-8; if encoding is reported unsupported, the raw JSON is
        // used with the same prefix.
        return try {
            "didomiConfig.user.externalConsent.value=" + URLEncoder.encode(
                stringJson,
                "utf-8"
            )
        } catch (e: UnsupportedEncodingException) {
            Log.e("Unable to URL-encode consent", e)
            "didomiConfig.user.externalConsent.value=$stringJson"
        }
    }

    /**
     * IDs of one to five digits become JSON numbers and all others stay strings, in the set's
     * iteration order; for example {"12", "00007", "c:ab"} gives [12, 7, "c:ab"].
     */
    fun toJsonArray(strings: Set<String>): JsonArray {
        val jsonArray = JsonArray()

        strings.map { vendorId ->
            if (vendorId.matches(Regex("^[0-9]{1,5}$"))) {
                try {
                    jsonArray.add(vendorId.toInt())
                } catch (nfe: NumberFormatException) {
                    Log.e("Invalid vendor id: $vendorId", nfe)
                    jsonArray.add(vendorId)
                }
            } else {
                jsonArray.add(vendorId)
            }
        }

        return jsonArray
    }

    fun buildConsentJson(
        consentToken: ConsentToken,
        consentString: String?,
        additionalConsentString: String?
    ): String {
        // Formatter for the ISO date strings of the token's created and updated times.
        val formatter = TimeFormatter.isoDateFormat()

        val purposes = toJsonArray(enabledPurposeIds(consentToken))
        val denied_purposes = toJsonArray(disabledPurposeIds(consentToken))

        val legitimate_purposes = toJsonArray(
            enabledLegitimatePurposeIds(consentToken)
        )

        val denied_legitimate_purposes = toJsonArray(
            disabledLegitimatePurposeIds(consentToken)
        )

        val vendors = toJsonArray(enabledVendorIds(consentToken))
        val denied_vendors = toJsonArray(disabledVendorIds(consentToken))

        val legitimate_vendors = toJsonArray(
            enabledLegitimateVendorIds(consentToken)
        )

        val denied_legitimate_vendors = toJsonArray(
            disabledLegitimateVendorIds(consentToken)
        )

        val created = formatter.format(consentToken.created)
        val updated = formatter.format(consentToken.updated)

        val queryForWebView = QueryStringForWebView(
            purposes,
            denied_purposes,
            legitimate_purposes,
            denied_legitimate_purposes,
            vendors,
            denied_vendors,
            legitimate_vendors,
            denied_legitimate_vendors,
            additionalConsentString,
            created,
            updated,
            consentString
        )

        // Any Gson failure yields an empty string, so buildConsentScript would then emit
        // setUserStatus() with no argument.
        return try {
            Gson().toJson(queryForWebView)
        } catch (e: Exception) {
            ""
        }
    }
}
