package io.didomi.sdk

import android.webkit.ValueCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Internal evaluation callback
 */
internal class EvaluationCallback(
    private val evaluator: WebViewScriptEvaluator,
    private val continuation: CancellableContinuation<ResultWrapper<Any?>>
) : ValueCallback<String> {

    /**
     * Checks for an error, if exists then return it. If there is not, returns the result.
     */
    fun deliverResult(value: String?) {
        val unescapedResult = evaluator.unescapeResult(value!!)
        // A console error takes precedence. An error embedded in the result is checked only when
        // no console error was logged.
        val error: String? = evaluator.lastError ?: run { evaluator.extractError(unescapedResult) }
        if (error != null) {
            continuation.resume(ResultWrapper.failure(error))
        } else if ("null" == unescapedResult) {
            continuation.resume(ResultWrapper.failure("Result is null"))
        } else {
            continuation.resume(ResultWrapper.success(unescapedResult))
        }
    }

    /**
     * Internal callback from the view
     */
    override fun onReceiveValue(value: String?) {
        deliverResult(value)
    }
}
