/*
 * Rejects initialization parameters whose API key, once surrounding whitespace is trimmed, is not
 * the required length.
 */
package io.didomi.sdk.extension

import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.common.DidomiConstants

@Throws(Exception::class)
internal fun DidomiInitializeParameters.checkValidity() {
    val apiKey = apiKey.trim()
    if (apiKey.length != DidomiConstants.API_KEY_SIZE) {
        throw Exception("Invalid Didomi API key")
    }
}
