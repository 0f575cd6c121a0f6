/*
 * Turns a GPP configuration and a user status, both given as JSON text, into a map of GPP values
 * by running a bundled JavaScript module. encode builds one script from the asset plus calls that
 * init and update the module, evaluates it through the injected engine, and parses the returned
 * JSON with Gson. Every thrown exception and engine failure ends as a failure Outcome.
 */
package io.didomi.sdk.consent

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.didomi.sdk.GppValue
import io.didomi.sdk.JavaScriptEvaluator
import io.didomi.sdk.Outcome
import io.didomi.sdk.readAssetText
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class GppEncoder @Inject constructor(context: Context, private val javaScriptEngine: JavaScriptEvaluator) {

    /**
     * The asset is read on the first encode call and reused for every later call.
     */
    private val script by lazy { context.readAssetText("js/gpp.js") }

    private val gson = Gson()

    private val listType: Type = object : TypeToken<Map<String, GppValue>>() {}.type

    open suspend fun encode(gppConfig: String, currentUserStatus: String): Outcome<Map<String, GppValue>> {
        val result = try {
            javaScriptEngine.evaluateScript(buildScript(gppConfig, currentUserStatus))
        } catch (e: Exception) {
            return Outcome.failure(e)
        }

        return try {
            if (result.isFailure) {
                Outcome.failure(result.error)
            } else {
                // Malformed or non-object JSON throws here and is caught below as a failure.
                val gppValues: Map<String, GppValue> = gson.fromJson(result.value, listType)
                Outcome.success(gppValues)
            }
        } catch (e: Exception) {
            Outcome.failure(e)
        }
    }

    /**
     * Both arguments are inserted verbatim, so each must already be a valid JavaScript expression,
     * such as a JSON object literal.
     */
    private fun buildScript(gppConfig: String, currentUserStatus: String): String = """
        $script
        var initGPPParameters = {
            "gppConfig": $gppConfig,
            "cmpID": 7,
            "cmpVersion": 1
        };
        GppModule.initGPPCmpApi(initGPPParameters);
        GppModule.updateGPP($currentUserStatus);
        var gppValues = GppModule.getGPPVariables();
        if (error) {
            JSON.stringify({ error: error });
        } else {
            JSON.stringify(gppValues);
        }
    """.trimIndent()
}
