/*
 * Checks initialize parameters in order: apiKey must match the UUID regex, then sdkPath and
 * apiPath, when non-null, must be https URLs. The first failure throws DidomiException with its
 * error type.
 */
package io.didomi.sdk

import io.didomi.sdk.events.ErrorType

/**
 * Validate the initialize parameters.
 * @throws DidomiException if a parameter is invalid
 */
internal fun DidomiInitializeParameters.validate() {
    if (!apiKey.matches(RegexHolder.INSTANCE.uuidRegex)) {
        throw DidomiException("Invalid Didomi API key", ErrorType.INVALID_API_KEY)
    }
    sdkPath?.let {
        if (!it.isHttpsUrl()) {
            throw DidomiException("sdkPath must be a valid https URL", ErrorType.INITIALIZATION_ERROR)
        }
    }
    apiPath?.let {
        if (!it.isHttpsUrl()) {
            throw DidomiException("apiPath must be a valid https URL", ErrorType.INITIALIZATION_ERROR)
        }
    }
}
