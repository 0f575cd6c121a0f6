package io.didomi.sdk

/**
 * Executes JavaScript commands.
 */
internal fun interface JavascriptExecutor {

    /**
     * Evaluate the JavaScript [javascriptString].
     *
     * @param javascriptString The JavaScript instruction to evaluate
     */
    fun evaluate(javascriptString: String)
}
