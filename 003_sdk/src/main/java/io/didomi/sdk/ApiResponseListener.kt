/*
 * Receives an API reply as a raw string, split into success or error.
 */
package io.didomi.sdk

internal interface ApiResponseListener: ResponseListenerBase {
    fun onSuccess(response: String)
    fun onError(response: String)
}
