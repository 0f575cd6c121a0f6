/*
 * Sends a batch user-sync request and turns the callback-based HTTP reply into a suspend result.
 * UserSyncMapper builds the request body from the params and apiKey, and Gson serializes it. The
 * body is posted to batchUrl with the timeout from the app's sync configuration. A success body is
 * parsed into BatchSyncResponse and an error body into SyncError, and each path ends as an Outcome
 * success or failure.
 */
package io.didomi.sdk

import com.google.gson.Gson
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.user.sync.model.BatchSyncResponse
import io.didomi.sdk.user.sync.model.SyncError
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Singleton
internal class SyncService @Inject constructor(
    private val configurationRepository: SdkConfig,
    private val contextHelper: DidomiConfigProvider,
    private val httpRequestHelper: HttpClient
) {

    private val gson = Gson()

    /**
     * Built on first use, so the mobile API URL is read only once per instance. The path is
     * appended with no separator, so the base URL must end with one.
     */
    private val batchUrl: String by lazy {
        "${contextHelper.getMobileApiUrl()}consents/users/batch-load"
    }

    private val apiKey: String by lazy {
        configurationRepository.getRegulation().value
    }

    private val syncConfiguration: SyncConfiguration by lazy {
        configurationRepository.getAppConfig().syncConfiguration
    }

    suspend fun sync(params: MultiUserSyncParams): Outcome<BatchSyncResponse> {
        // Each branch of the listener resumes the continuation exactly once, because
        // suspendCoroutine throws on a second resume.
        return suspendCoroutine { continuation ->
            val body = gson.toJson(UserSyncMapper.toBatchSyncRequest(params, apiKey))
            httpRequestHelper.post(batchUrl, body, object : ApiResponseListener {
                override fun onSuccess(response: String) {
                    try {
                        // Parse the response
                        val batchSyncResponse = gson.fromJson(response, BatchSyncResponse::class.java)
                        // Gson returns null for an empty body, which is reported as a failure
                        // rather than a success.
                        if (batchSyncResponse != null) {
                            continuation.resume(Outcome.success(batchSyncResponse))
                        } else {
                            Log.e("Error syncing data from server: empty response")
                            continuation.resume(Outcome.failure("Empty response"))
                        }
                    } catch (e: Exception) {
                        Log.e("Error parsing the sync response from the server.", e)
                        continuation.resume(Outcome.failure(ParsingException(e)))
                    }
                }

                override fun onError(response: String) {
                    // Parse the error message
                    try {
                        val syncError = gson.fromJson(response, SyncError::class.java)
                        Log.e("Error syncing data from server: ${syncError.message}")
                        continuation.resume(Outcome.failure(syncError.message))
                    } catch (e: Exception) {
                        Log.e("Error parsing the sync response from the server.", e)
                        continuation.resume(Outcome.failure(ParsingException(e)))
                    }
                }
            }, syncConfiguration.timeout)
        }
    }
}
