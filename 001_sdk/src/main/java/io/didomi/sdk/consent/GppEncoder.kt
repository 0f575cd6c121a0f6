/*
 * Produces GPP values from a GPP configuration and a user status by running a bundled JavaScript
 * module in the engine and decoding the returned JSON string into a map.
 */
package io.didomi.sdk.consent

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.didomi.sdk.JavaScriptEngine
import io.didomi.sdk.ResultWrapper
import io.didomi.sdk.readAssetText

internal open class GppEncoder(
    context: Context,
    private val javaScriptEngine: JavaScriptEngine
) {
    /**
     * The asset is read once, on the first encode, and reused afterwards.
     */
    private val script by lazy {
        context.readAssetText("js/gpp.js")
    }

    private val gson = Gson()
    private val listType = object : TypeToken<Map<String, GppValue>>() {}.type

    /**
     * Both arguments are inserted verbatim as JavaScript source, so they must be valid object
     * literals such as JSON text, and a null argument becomes the literal null.
     */
    private fun buildScript(gppConfig: String?, currentUserStatus: String?): String {
        return """
        ${script}
        var initGPPParameters = {
            "gppConfig": ${gppConfig},
            "cmpID": 7,
            "cmpVersion": 1
        };
        GppModule.initGPPCmpApi(initGPPParameters);
        GppModule.updateGPP(${currentUserStatus});
        var gppValues = GppModule.getGPPVariables();
        if (error) {
            JSON.stringify({ error: error });
        } else {
            JSON.stringify(gppValues);
        }
    """.trimIndent()
    }

    open suspend fun encode(gppConfig: String?, currentUserStatus: String?): ResultWrapper<Map<String, GppValue>> {
        return try {
            val gppScript = buildScript(gppConfig, currentUserStatus)
            val result = javaScriptEngine.evaluate(gppScript)
            if (result.isFailure()) {
                ResultWrapper.failure(result.getError()!!)
            } else {
                // A non-string result reaches Gson as null, which Gson decodes to null.
                val map = gson.fromJson<Map<String, GppValue>>(result.getValue() as? String, listType)
                ResultWrapper.success(map)
            }
        } catch (e: Exception) {
            ResultWrapper.failure(e)
        }
    }
}
