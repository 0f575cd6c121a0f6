package io.didomi.sdk

import app.cash.zipline.Zipline
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * This class handles JavaScript script evaluation using Zipline.
 */
internal class JsEvaluator(private val coroutineDispatcher: CoroutineDispatcher) : JavaScriptEngine {

    private val gson = Gson()
    /**
     * Defines window and console before the script so references to them resolve. console.error
     * keeps its message in `error`, and console.log drops output.
     */
    private fun wrapScript(script: String): String =
        "var window = {};" +
            "var error;" +
            "var console = { log: function(message) {}, " +
            "error: function(message) { error = message} };" +
            script

    private fun extractError(data: Any?): String? {
        val rawData = data?.toString()

        // A null or blank result is a failure, e.g. a null result gives "Result is `null`".
        if (rawData.isNullOrBlank()) return "Result is `$data`"
        // Only output containing "error": is parsed as an error. If parsing fails this returns
        // null, so the result counts as success.
        return if (rawData.contains("\"error\":")) {
            try {
                gson.fromJson(rawData, Error::class.java)?.message
            } catch (_: Exception) {
                // Error fetching error property blindly...
                null
            }
        } else {
            null
        }
    }

    /**
     * Strips one pair of surrounding quotes: "\"abc\"" becomes "abc". "\"\"" stays as is, since .+
     * needs at least one character.
     */
    private fun unquote(data: Any?): String =
        data.toString()
            .replace("""^"(.+)"$""".toRegex(), "$1")

    data class Error(
        @SerializedName("error")
        val message: String
    )

    fun createEngine(): ScriptEngine {
        return QuickJsEngine(Zipline.create(coroutineDispatcher))
    }

    override suspend fun evaluate(script: String): ResultWrapper<Any?> = suspendCancellableCoroutine { continuation ->
        if (script.isBlank()) {
            continuation.resume(ResultWrapper.failure("Script is invalid for evaluation"))
            return@suspendCancellableCoroutine
        }

        // Every call creates, evaluates and closes its own engine under this lock. The finally
        // closes it even when evaluation throws.
        val result = synchronized(this) { // Ensure synchronization for the whole operation
            val engine = createEngine()
            try {
                engine.evaluate(wrapScript(script))
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception is returned as the block's value so it can be reported as a
                // failure below.
                e
            } finally {
                engine.close()
            }
        }

        if (result is Exception) {
            continuation.resume(ResultWrapper.failure(result.message ?: "An error occurred during evaluation"))
            return@suspendCancellableCoroutine
        }

        // Got the response, check if it's an error
        continuation.resume(
            extractError(result)?.let {
                ResultWrapper.failure(it)
            } ?: ResultWrapper.success(unquote(result))
        )
    }

    override fun close() {
        // Nothing to do here...
    }

    companion object {

        /**
         * Checks if the Zipline dependency is available in the host project, which is required to run JavaScript scripts.
         *
         * @param reflectionHelper An instance of SdkReflector used to check the class presence.
         * @return True if the Zipline dependency is added to the host application, false otherwise.
         */
        fun isZiplineAvailable(reflectionHelper: SdkReflector): Boolean {
            return reflectionHelper.classExists("app.cash.zipline.Zipline")
        }
    }

    interface ScriptEngine {
        fun evaluate(script: String): Any?
        fun close()
    }

    // Wrapper to make Zipline implement the ScriptEngine interface
    class QuickJsEngine(private val zipline: Zipline) : ScriptEngine {
        override fun evaluate(script: String): Any? = zipline.quickJs.evaluate(script)

        override fun close() {
            zipline.close()
        }
    }
}
