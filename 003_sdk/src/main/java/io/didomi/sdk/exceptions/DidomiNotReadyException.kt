package io.didomi.sdk.exceptions

import androidx.annotation.Keep

/**
 * Exception thrown if some Didomi SDK methods are called when it is not ready yet.
 */
@Keep
class DidomiNotReadyException :
    Exception("Didomi SDK is not ready. Use the onReady callback to access this method.")
