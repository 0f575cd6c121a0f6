/*
 * Runs a JavaScript snippet in a fresh Zipline QuickJS engine and turns the result into an
 * Outcome. evaluateScript prepends stubs for window and console, evaluates under a lock and always
 * closes the engine. It then maps a thrown exception, a blank result or a parsed JSON error object
 * to a failure, and anything else to a success with its wrapping quotes removed.
 */
package io.didomi.sdk

import android.os.Build
import androidx.annotation.RequiresApi
import app.cash.zipline.Zipline
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineDispatcher

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal class ZiplineScriptEvaluator(private val coroutineDispatcher: CoroutineDispatcher) :
    JavaScriptEvaluator {

    companion object

    interface ScriptEngine {
        fun evaluate(script: String): Any?
        fun close()
    }

    internal class ZiplineScriptEngine(private val zipline: Zipline) : ScriptEngine {
        override fun evaluate(script: String): Any? {
            return zipline.quickJs.evaluate(script)
        }

        override fun close() {
            zipline.close()
        }
    }

    data class Error(
        @SerializedName("error")
        var message: String
    )

    private val gson = Gson()

    // Stubs the browser globals the script may rely on and captures console errors
    private fun wrapScript(script: String): String =
        "var window = {};var error;var console = { log: function(message) {}, error: function(message) { error = message} };" +
            script

    private fun parseError(result: Any?): String? {
        val stringResult = result?.toString()
        // A null or blank result is a failure whose message shows the raw value, for example
        // Result is `null`.
        if (stringResult.isNullOrBlank()) return "Result is `${result}`"

        // Only results containing an "error": key are parsed. If that text cannot be parsed into
        // Error, null is returned and evaluateScript reports success.
        return if (stringResult.contains("\"error\":")) {
            try {
                gson.fromJson(stringResult, Error::class.java).message
            } catch (e: Exception) {
                //no-op
                null
            }
        } else {
            null
        }
    }

    private fun unquote(value: Any?): String {
        // Strips one pair of quotes that wrap the whole string. A bare pair of quotes stays
        // unchanged, since .+ needs at least one character between them.
        return value.toString().replace("""^"(.+)"$""".toRegex(), "$1")
    }

    fun createEngine(): ScriptEngine {
        return ZiplineScriptEngine(Zipline.create(coroutineDispatcher))
    }

    override suspend fun evaluateScript(script: String): Outcome<String> {
        if (script.isBlank())
            return Outcome.failure("Script is invalid for evaluation")

        // A new engine is created and closed on every call inside synchronized(this), so
        // evaluations on one instance run one at a time and no script state carries over.
        val result = synchronized(this) {
            val engine = createEngine()
            try {
                engine.evaluate(wrapScript(script))
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception becomes the block's value instead of being rethrown, so the when
                // below maps it to a failure.
                e
            } finally {
                engine.close()
            }
        }

        return when (result) {
            is Exception -> Outcome.failure(
                result.message ?: "An error occurred during evaluation"
            )
            else -> {
                parseError(result)?.let { error ->
                    Outcome.failure(error)
                } ?: Outcome.success(unquote(result))
            }
        }
    }
}
