package io.didomi.sdk.extension

import io.didomi.sdk.DidomiInitializeParameters

@Throws(Exception::class)
internal fun DidomiInitializeParameters.checkValidity() {
    // Leading and trailing whitespace is ignored. Only a 36-character key passes.
    val apiKey = (apiKey as CharSequence).trim().toString()
    if (apiKey.length != 36) {
        throw Exception("Invalid Didomi API key")
    }
}
