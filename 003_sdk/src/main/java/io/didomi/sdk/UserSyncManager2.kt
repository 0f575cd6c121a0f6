package io.didomi.sdk

import com.google.gson.Gson
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.user.sync.model.ResponseUser
import io.didomi.sdk.user.sync.model.SyncError
import io.didomi.sdk.user.sync.model.SyncResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A helper class for user synchronization with the server.
 */
@Singleton
internal class UserSyncManager2 @Inject constructor(
    private val configurationRepository: SdkConfigLoader,
    private val contextHelper: DidomiConfigProvider,
    private val httpRequestHelper: HttpClient,
) {

    private val gson: Gson = Gson()

    /**
     * The base URL is joined as-is, so it must already end with a path separator.
     */
    private val syncUrl by lazy {
        contextHelper.getMobileApiUrl() + "sync"
    }

    /**
     * Holds the regulation value, which is sent as the request's only return switch.
     */
    private val apiKey by lazy {
        configurationRepository.regulation.value
    }

    private val syncConfig: SyncConfiguration by lazy { configurationRepository.appConfig.syncConfiguration }

    /**
     * A status that a user synchronization can have.
     * The different values help clients of this function understand what needs to be done next.
     */
    enum class SyncStatus(
        var user: ResponseUser? = null,
        var message: String? = null
    ) {
        /** Synchronization of the user is not needed. */
        NOT_NEEDED,

        /** The user for this synchronization was not found by the server: it's a new user. */
        NEW_USER,

        /** The user for this synchronization is already synced with the server. */
        ALREADY_SYNCED,

        /** The token has previously been synced but expired. */
        TOKEN_EXPIRED,

        /** The synchronization and some synchronized data is available in [user]. */
        SUCCESS,

        /** An error occurred during the synchronization. */
        ERROR
    }

    /**
     * Initiate a synchronization with the data provided in [syncParams].
     */
    suspend fun sendSyncRequest(syncParams: SyncParams) =
        suspendCoroutine<Outcome<SyncResponse>> { continuation ->
            // Build the request
            val syncRequest = syncParams.buildSyncRequest(apiKey)

            val data = gson.toJson(syncRequest)

            // Every path resumes the continuation once and then returns, because suspendCoroutine
            // throws on a second resume.
            val listener = object : ApiResponseListener {
                override fun onSuccess(response: String) {
                    try {
                        val responseObject = gson.fromJson<SyncResponse>(response, SyncResponse::class.java)
                        // Gson returns null for an empty body, so that case becomes a failure
                        // instead of a success with no data.
                        if (responseObject == null) {
                            Log.e("Error syncing data from server. empty response")
                            continuation.resume(Outcome.failure("Empty response"))
                            return
                        }
                        Log.d("Syncing data from server. Existing user for ${syncParams.userAuth?.id}")
                        continuation.resume(Outcome.success(responseObject))
                    } catch (exception: Exception) {
                        Log.e("Error parsing the sync response from the server.", exception)
                        continuation.resume(Outcome.failure(ParsingException(exception)))
                    }
                }

                override fun onError(response: String) {
                    try {
                        val syncError = gson.fromJson<SyncError>(response, SyncError::class.java)
                        // A 404 NotFound is reported as SdkException, which syncUser maps to
                        // NEW_USER. Any other error becomes a failure carrying the server message.
                        // A body that cannot be parsed, or parses to null, ends in the catch as
                        // ParsingException.
                        if (syncError.code == 404 && syncError.name == "NotFound") {
                            // 404 NotFound error is the only one that needs special handling to indicate
                            // to the client that they would need to create a new user.
                            Log.d("Syncing data from server. New user for ${syncParams.userAuth?.id}")
                            continuation.resume(Outcome.failure(SdkException()))
                            return
                        }
                        Log.e("Error syncing data from server: ${syncError.message}")
                        continuation.resume(Outcome.failure(syncError.message))
                    } catch (exception: Exception) {
                        Log.e("Error parsing the sync response from the server.", exception)
                        continuation.resume(Outcome.failure(ParsingException(exception)))
                    }
                }
            }

            // The result arrives only through the listener, within the timeout set in the sync
            // configuration.
            httpRequestHelper.post(syncUrl, data, listener, syncConfig.timeout)
        }

    /**
     * Synchronize the user whom [parameters] refer to with the synchronization API.
     */
    suspend fun syncUser(parameters: SyncParams): SyncStatus {
        // When this check is true, no request is sent and NOT_NEEDED is returned.
        if (!isSyncAllowed(syncConfig, parameters)) {
            return SyncStatus.NOT_NEEDED
        }

        TimeMeasure.instance.logElapsed("Syncing user status from server")
        val syncStatus: SyncStatus

        val response = sendSyncRequest(parameters)
        if (response.isFailure()) {
            // sendSyncRequest produces SdkException only for 404 NotFound, so here it means the
            // server has no such user.
            syncStatus = if (response.error is SdkException) {
                SyncStatus.NEW_USER
            } else {
                // Another error occurred during the synchronization. We need to explicitly return
                // an ERROR status.
                SyncStatus.ERROR.apply {
                    // Carries the failure's message, or null when the error has none.
                    message = response.error?.message
                }
            }
        } else {
            val responseValue = response.value
            // Checked first, so a synced flag takes precedence over any token in the response.
            if (responseValue.synced == true) {
                syncStatus = SyncStatus.ALREADY_SYNCED
            } else {
                val token = responseValue.user?.token
                if (token != null && !isTokenUpToDate(token, configurationRepository.appConfig)) {
                    syncStatus = SyncStatus.TOKEN_EXPIRED
                } else {
                    // A response without token consents is treated as invalid and reported as
                    // ERROR.
                    if (responseValue.user?.token?.consents != null) {
                        syncStatus = SyncStatus.SUCCESS
                        syncStatus.user = responseValue.user
                    } else {
                        syncStatus = SyncStatus.ERROR.apply {
                            message = "invalid response"
                        }
                    }
                }
            }
        }

        return syncStatus
    }
}
