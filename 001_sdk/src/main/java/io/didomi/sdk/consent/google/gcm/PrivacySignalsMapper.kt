/*
 * Appends a call to PrivacySignals.compute to the bundled asset script and evaluates the whole
 * text in the JavaScript engine. It then parses the resulting JSON string into PrivacySignals. The
 * asset is read once, lazily. Any failure is returned as a failure result rather than thrown.
 */
package io.didomi.sdk.consent.google.gcm

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.didomi.sdk.JavaScriptEngine
import io.didomi.sdk.PrivacySignals
import io.didomi.sdk.ResultWrapper
import io.didomi.sdk.readAssetText

/**
 * Computes the privacy signals by running the bundled privacy-signals script in the JavaScript engine.
 */
internal open class PrivacySignalsMapper(context: Context, private val javaScriptEngine: JavaScriptEngine) {

    /**
     * The asset is read on first access to script, not when the class is constructed.
     */
    private val scriptSource: Lazy<String> = lazy {
        context.readAssetText(
            "js/privacy-signals.js"
        )
    }

    private val script: String
        get() = scriptSource.value

    private val gson = Gson()
    private val privacySignalsType = object : TypeToken<Map<String, Boolean>>() {

    }.type

    /**
     * Both arguments are pasted into the source unquoted, so they must already be valid JavaScript
     * expressions, such as JSON text.
     */
    private fun buildScript(privacySignalsConfig: String, currentUserStatus: String): String {
        return """
        ${script}
        var privacySignals = PrivacySignals.compute(${privacySignalsConfig}, ${currentUserStatus});
        if (error) {
            JSON.stringify({ error: error });
        } else {
            JSON.stringify(privacySignals);
        }
    """.trimIndent()
    }

    open suspend fun computePrivacySignals(privacySignalsConfig: String, currentUserStatus: String): ResultWrapper<PrivacySignals> {
        return try {
            val wrappedScript = buildScript(privacySignalsConfig, currentUserStatus)

            val result = javaScriptEngine.evaluate(wrappedScript)

            when {
                result.isFailure() -> ResultWrapper.failure(result.getError()!!)
                else -> {
                    // The script's last expression, the JSON.stringify call, is the value evaluate
                    // returns for parsing here.
                    val signals = gson.fromJson<PrivacySignals>(result.getValue() as? String, PrivacySignals::class.java)
                    ResultWrapper.success(signals)
                }
            }
        } catch (exception: Exception) {
            // This also catches asset-read and JSON parse errors.
            ResultWrapper.failure(exception)
        }
    }
}
