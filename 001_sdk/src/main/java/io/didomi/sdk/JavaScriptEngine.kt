package io.didomi.sdk

/**
 * Evaluates JavaScript scripts (Zipline, WebView or an engine that always fails).
 */
internal interface JavaScriptEngine {

    /**
     * Evaluates the script and wraps its result, or the failure.
     */
    suspend fun evaluate(script: String): ResultWrapper<Any?>

    /**
     * Releases what the engine holds.
     */
    fun close()
}
