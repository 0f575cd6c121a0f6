/*
 * Exception with a fixed message telling callers to wait for the onReady callback.
 */
package io.didomi.sdk.exceptions

import androidx.annotation.Keep

@Keep
class DidomiNotReadyException :
    Exception("Didomi SDK is not ready. Use the onReady callback to access this method.")
