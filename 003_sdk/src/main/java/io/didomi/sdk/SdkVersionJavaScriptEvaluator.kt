package io.didomi.sdk

import android.os.Build

/**
 * A [JavaScriptEvaluator] that never evaluates scripts and always returns a failure
 * explaining why JavaScript cannot be run.
 *
 * @param enabled whether JavaScript evaluation was requested; only changes the failure message.
 */
internal class SdkVersionJavaScriptEvaluator(
  private val enabled: Boolean
): JavaScriptEvaluator {

  override suspend fun evaluateScript(script: String): Outcome<String> {
    // The script is never run; the message includes the device API level.
    val reason = if (enabled) {
      "JS engine doesn't support SDK version (${Build.VERSION.SDK_INT})."
    } else {
      "JS engine should not be enabled."
    }
    return Outcome.failure(reason)
  }

}
