/*
 * Rejects initialization parameters whose API key does not match the DcsValidator API key regex,
 * throwing an INVALID_API_KEY error.
 */
package io.didomi.sdk

import io.didomi.sdk.events.ErrorType

@Throws(Exception::class)
internal fun DidomiInitializeParameters.validateApiKey() {
    if (!DcsValidator.apiKeyRegex().matches(apiKey)) {
        throw DidomiErrorException("Invalid Didomi API key", ErrorType.INVALID_API_KEY)
    }
}
