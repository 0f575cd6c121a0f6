package io.didomi.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Implementation that evaluates a script inside an Android [WebView]
 */
internal class WebViewScriptEvaluator(
    val context: Context
) : JavaScriptEngine {

    companion object

    /**
     * Created view
     */
    private var webView: WebView? = null

    /**
     * Gson to deserialize error responses
     */
    private val gson = Gson()

    /**
     * Internal lock, used to synchronize access to the last error
     */
    internal val lock = Any()

    /**
     * The last error that was logged. Specifically, this stores the last error sent to the console,
     * which can happen during the execution of the operation.
     */
    internal var lastError: String? = null

    /**
     * This function wraps a raw JavaScript expression so that it stores the error sent to the
     * console in a variable that can be accessed.
     */
    private fun wrapScript(script: String): String {
        // The prefix shadows window with an empty object and replaces console, so log output is
        // dropped and console.error stores its message in a script variable named error.
        return "var window = {};" +
            "var error;var console = { log: function(message) {}, error: function(message) { error = message} };" +
            script
    }

    /**
     * Unescapes a string: removes the surrounding quotes and resolves escaped characters.
     */
    internal fun unescapeResult(result: String): String {
        // Strips one pair of surrounding quotes and resolves escapes, so "\"a\\tb\"" becomes a,
        // tab, b. The regex needs at least one character inside, so an empty quoted string keeps
        // its quotes.
        return result.replace("^\"(.+)\"$".toRegex(), "$1")
            .replace("\\\"", "\"")
            .replace("\\n", "\n")
            .replace("\\r", "\r")
            .replace("\\t", "\t")
            .replace("\\\\", "\\")
    }

    /**
     * The response to return if the evaluation ends with an error (nested in the content).
     */
    data class ErrorResponse(
        /**
         * Message
         */
        @SerializedName("error") val message: String
    ) {
        override fun toString(): String = "Error(message=$message)"
    }

    /**
     * Extracts an error (or null) from the evaluation result. Note that the result may contain
     * an error in the form of a JSON string with a key called "error".
     */
    internal fun extractError(result: Any?): String? {
        val resultString = result?.toString()
        // A null or blank result yields a message rather than null, so it is reported as an error.
        if (resultString.isNullOrBlank()) {
            return "Result is `$result`"
        }

        // If the result is not an error JSON, it's assumed to be not an error
        if (!resultString.contains("\"error\":")) {
            return null
        }

        // Try deserializing it, if it fails, then it's not an error
        return try {
            // Any parse failure means the result is treated as a normal value.
            gson.fromJson(resultString, ErrorResponse::class.java).message
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Destroys the view
     */
    private fun destroyWebView() {
        webView?.destroy()
        webView = null
    }

    /**
     * Resumes exactly once, either from the callback or from the catch below.
     */
    override suspend fun evaluate(script: String): ResultWrapper<Any?> {
        // Validate for blank
        if (script.isBlank()) {
            return ResultWrapper.failure("Script is invalid for evaluation")
        }

        // Do a suspendable operation that will run within the looper.
        return suspendCancellableCoroutine { continuation ->
            // Run on main looper, since the webView must be instantiated inside the main looper
            Handler(Looper.getMainLooper()).post {
                // Clear the previous error
                synchronized(lock) {
                    // Cleared before each run so a console error from an earlier script does not
                    // fail this one.
                    lastError = null
                }

                // Initialize if needed, should not happen every time
                if (webView == null) {
                    // Created once on the main looper and reused by later calls until close
                    // destroys it.
                    webView = WebView(context).apply {
                        settings.javaScriptEnabled = true
                        webChromeClient = ConsoleErrorClient(this@WebViewScriptEvaluator)
                    }
                }

                // Evaluate
                try {
                    webView?.evaluateJavascript(
                        wrapScript(script),
                        EvaluationCallback(this, continuation)
                    )
                } catch (e: Exception) {
                    continuation.resume(
                        ResultWrapper.failure("Error during script evaluation: ${e.message}")
                    )
                }
            }
        }
    }

    override fun close() {
        // Posted to the main looper so destruction happens on the thread that created the view,
        // after evaluations already queued there.
        Handler(Looper.getMainLooper()).post {
            destroyWebView()
        }
    }
}
