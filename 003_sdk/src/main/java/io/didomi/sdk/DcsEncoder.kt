/*
 * Encodes a DCS token by running a bundled encoder script in a JavaScript evaluator. The script
 * text is read from assets once, on first use.
 */
package io.didomi.sdk

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Class wrapping the DCS JavaScript library to be able to encode a DCS token.
 */
@Singleton
internal class DcsEncoder @Inject constructor(
    context: Context,
    private val javaScriptEngine: JavaScriptEvaluator
) {
    /**
     * Lazy, so the asset is read on the first encode and reused afterwards.
     */
    private val dcsScript: String by lazy { context.readAssetText("js/dcs-encoder.js") }

    /**
     * Token and schemaVersion go into the script as raw source; the last expression yields either
     * the DCS or a JSON-wrapped error.
     */
    suspend fun encodeDcs(token: String, schemaVersion: Int): Outcome<String> {
        return javaScriptEngine.evaluateScript(
            """
            $dcsScript
            var dcs = DcsEncoder.encodeDCS($schemaVersion, $token);
            if (error) {
                JSON.stringify({ error: error });
            } else {
                dcs;
            }
        """.trimIndent()
        )
    }
}
