package io.didomi.sdk

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

/**
 * Web chrome client that stores console errors as the last error of the evaluator.
 */
internal class ConsoleErrorClient(
    private val evaluator: WebViewScriptEvaluator
) : WebChromeClient() {
    /**
     * Stores the console message as last error, if it has the right log level
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // If it's an error, save the message
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            // Only messages at the ERROR level are kept. Written
            // under the evaluator's lock, which is also used to clear it. If several errors are
            // logged, the last one wins.
            synchronized(evaluator.lock) {
                evaluator.lastError = consoleMessage.message()
            }
        }

        return super.onConsoleMessage(consoleMessage)
    }
}
