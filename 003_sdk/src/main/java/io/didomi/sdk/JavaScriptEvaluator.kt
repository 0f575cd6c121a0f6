package io.didomi.sdk

/**
 * Allows the execution of JavaScript code and returns its outcome (a string)
 */
internal interface JavaScriptEvaluator {

    /**
     * Runs JavaScript code and returns the result, asynchronously.
     *
     * @param script the JavaScript code to execute.
     * @return an [Outcome] holding the result of the script.
     */
    suspend fun evaluateScript(script: String): Outcome<String>
}
