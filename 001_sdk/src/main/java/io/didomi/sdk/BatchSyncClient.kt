/*
 * Sends one JSON POST that carries the sync data for several users, then suspends until the HTTP
 * callback answers. The URL, API key and timeout are each read from the configuration helpers on
 * first use. Each path through both callbacks resumes the coroutine with a wrapped value instead
 * of throwing: the parsed response, an error message, or a ParsingException.
 */
package io.didomi.sdk

import com.google.gson.Gson
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.user.sync.model.BatchSyncResponse
import io.didomi.sdk.user.sync.model.SyncError
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class BatchSyncClient(
    private val configurationRepository: ConfigLoader,
    private val contextHelper: WebSdkConfig,
    private val httpRequestHelper: HttpRequestClient,
) {


    private val gson = Gson()

    /**
     * The path is appended directly to apiBaseUrl, so the base URL must already end with a slash.
     */
    private val batchUrl: String by lazy {
        "${contextHelper.apiBaseUrl}consents/users/batch-load"
    }

    /**
     * The key is read on the first sendBatchSync call, so later changes to the regulation value
     * are not picked up.
     */
    private val apiKey: String by lazy {
        configurationRepository.regulation.value
    }

    private val syncConfiguration: SyncConfiguration by lazy {
        configurationRepository.appConfig.syncConfiguration
    }


    /**
     * The return type is Any?, so callers have to check which wrapped type came back.
     */
    suspend fun sendBatchSync(syncParams: MultiUserSyncParams): Any? = suspendCancellableCoroutine { continuation ->
        val request = syncParams.toBatchSyncRequest(apiKey)

        val json = gson.toJson(request)

        httpRequestHelper.post(batchUrl, json, object : HttpCallback{
            override fun onSuccess(response: String) {
                try {
                    val syncResponse = gson.fromJson(response, BatchSyncResponse::class.java)
                    // Gson returns null for an empty body, so this case is reported as "Empty
                    // response" instead of resuming with null.
                    if (syncResponse == null){
                        Log.e("Error syncing data from server: empty response")
                        continuation.resume(ResultWrapper.wrap("Empty response"))
                        return
                    }
                    continuation.resume(ResultWrapper.wrap(syncResponse))

                } catch (exception: Exception){
                    Log.e("Error parsing the sync response from the server.", exception)
                    continuation.resume(ResultWrapper.wrap(ParsingException(exception)))
                }
            }

            override fun onError(response: String) {
                try{
                    // If the error body is not valid JSON, or parses to null, reading message
                    // throws inside this try, and the catch below turns it into a
                    // ParsingException.
                    val syncError = gson.fromJson(response, SyncError::class.java)
                    Log.e("Error syncing data from server: ${syncError.message}")
                    continuation.resume(ResultWrapper.wrap(syncError.message))

                } catch(exception: Exception){
                    Log.e("Error parsing the sync response from the server.", exception)
                    continuation.resume(ResultWrapper.wrap(ParsingException(exception)))
                }
            }

        },syncConfiguration.timeout)
    }
}
