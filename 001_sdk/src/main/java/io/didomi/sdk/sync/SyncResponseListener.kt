/*
 * Adapts the HTTP helper's string callbacks to the suspended getSyncData coroutine, turning each
 * outcome into one resume of its continuation.
 */
package io.didomi.sdk.sync

import io.didomi.sdk.Log
import io.didomi.sdk.models.ConsentStatus
import io.didomi.sdk.remote.HttpResponseStringListener
import io.didomi.sdk.sync.http.ResponseConsents
import io.didomi.sdk.sync.http.SyncResponse
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * repository supplies the shared Gson, and requestBody is kept for the failure log.
 */
internal class SyncResponseListener(private val continuation: Continuation<ResponseConsents?>,
                                    private val requestBody: String,
                                    private val repository: SyncRepository,
                                    created: Date,
                                    updated: Date?,
                                    consentPurposes: ConsentStatus,
                                    liPurposes: ConsentStatus,
                                    consentVendors: ConsentStatus,
                                    liVendors: ConsentStatus,
                                    userId: String,
                                    organizationUserId: String,
                                    agent: String,
                                    tcfcs: String,
                                    tcfv: Int?,
                                    domain: String,
                                    apiKey: String,
                                    sdkVersion: String,
                                    apiBaseURL: String,
                                    timeout: Int
    ) : HttpResponseStringListener {

    override fun onSuccess(responseBody: String?) {
        // Every path resumes with null except an unsynced response, so doSync never receives an
        // exception from here.
        try {
            // Process the response JSON
            val responseContent = repository.gson.fromJson(responseBody, SyncResponse::class.java)

            // There is no need to resync
            if (responseContent == null || responseContent.synced) {
                continuation.resume(null)
            } else {
                // The user status must be updated from server
                continuation.resume(responseContent.user?.token?.consents)
            }
        } catch (exception: Exception) {
            Log.e("Error parsing sync response from server", exception)
            // A parsing error ends the wait with no consents rather than leaving the coroutine
            // suspended.
            continuation.resume(null)
        }
    }

    override fun onFailure(responseBody: String?) {
        // If errors occur, do not block the process, just log the error
        Log.e("Error syncing data from server. Request: $requestBody / Response: $responseBody")

        // Resuming with null lets doSync go on to stamp the sync date and call back as if already
        // synced.
        continuation.resume(null)
    }

}
