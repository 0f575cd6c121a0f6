/*
 * Asks the server whether a user's consent state needs syncing and turns the answer into a status.
 * syncUserStatus first checks the sync configuration; if syncing applies, postSyncRequest posts
 * the params as JSON and suspends until the HTTP callback resumes it with a result or an error.
 * The wrapper is then mapped to a SyncStatus constant, with the returned user or an error message
 * attached to it.
 */
package io.didomi.sdk

import com.google.gson.Gson
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.user.sync.model.ResponseUser
import io.didomi.sdk.user.sync.model.SyncError
import io.didomi.sdk.user.sync.model.SyncResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * A class to synchronize information between the server and the SDK.
 */
internal class UserSyncManager(
    private val configurationRepository: ConfigurationRepository,
    private val contextHelper: ApplicationContextProvider,
    private val httpRequestHelper: HttpRequestHelper
) {

    /**
     * Status of an attempt to sync.
     */
    internal enum class SyncStatus {
        /**
         * Enum constants are singletons, so user and message set on one call stay on the constant
         * until a later call overwrites them.
         */
        NOT_NEEDED,
        NEW_USER,
        ALREADY_SYNCED,
        TOKEN_EXPIRED,
        SUCCESS,
        ERROR;

        var user: ResponseUser? = null
        var message: String? = null
    }

    private val gson = Gson()
    /**
     * Built once, on first use, from the API base URL and key; a base of "B/" and key "K" gives
     * "B/sync?key=K".
     */
    private val syncUrl: String by lazy {
        contextHelper.apiBaseUrl + "sync" + "?key=" + configurationRepository.apiKey
    }
    /**
     * Holds the regulation's value, read once on first use and passed to the request factory.
     */
    private val apiKey: String by lazy { configurationRepository.regulation.value }
    private val syncConfig: SyncConfiguration by lazy { configurationRepository.getAppConfig().syncConfiguration }

    /**
     * Each callback path resumes the continuation exactly once; the request timeout comes from the
     * sync configuration.
     */
    private suspend fun postSyncRequest(syncParams: SyncParams): ResultOrErrorWrapper<SyncResponse> = suspendCancellableCoroutine {

        val json = gson.toJson(SyncRequestFactory.toSyncRequest(syncParams, apiKey))

        httpRequestHelper.post(syncUrl, json, object : SyncCallback {
            override fun onSuccess(response: String) {
                try {
                    val syncResponse = gson.fromJson(response, SyncResponse::class.java)
                    // Gson yields null for an empty body, which is reported as an error instead of
                    // a result.
                    if (syncResponse != null) {
                        Log.d("Syncing data from server. Existing user for ${syncParams.userAuth?.id}")
                        it.resume(ResultOrErrorWrapper.Result(syncResponse))
                    } else {
                        Log.e("Error syncing data from server. empty response")
                        it.resume(ResultOrErrorWrapper.Error("Empty response"))
                    }
                } catch (e: Exception) {
                    Log.e("Error parsing the sync response from the server.", e)
                    it.resume(ResultOrErrorWrapper.Error(SyncException(e)))
                }
            }

            override fun onError(response: String) {
                try {
                    val syncError = gson.fromJson(response, SyncError::class.java)
                    // A 404 NotFound means the server has no record of this user, so it becomes
                    // NewUserError rather than a plain failure.
                    if (syncError.code == 404 && syncError.name == "NotFound") {
                        Log.d("Syncing data from server. New user for ${syncParams.userAuth?.id}")
                        it.resume(ResultOrErrorWrapper.Error(NewUserError()))
                    } else {
                        Log.e("Error syncing data from server: ${syncError.message}")
                        it.resume(ResultOrErrorWrapper.Error(syncError.message))
                    }
                } catch (e: Exception) {
                    Log.e("Error parsing the sync response from the server.", e)
                    it.resume(ResultOrErrorWrapper.Error(SyncException(e)))
                }
            }
        }, syncConfig.timeout)
    }

    /**
     * Try to synchronize data between the SDK and the server if necessary.
     */
    suspend fun syncUserStatus(syncParams: SyncParams): SyncStatus {
        // When the configuration rules out syncing for these params, no request is made.
        if (!syncConfig.isSyncAllowed(syncParams)) {
            return SyncStatus.NOT_NEEDED
        } else {
            TimeMeasure.logMeasure("Syncing user status from server")

            val syncResult =  postSyncRequest(syncParams)

            // A NewUserError maps to NEW_USER; any other error becomes ERROR carrying that error's
            // message.
            return if (syncResult.isError) {
                when (syncResult.error) {
                    is NewUserError -> SyncStatus.NEW_USER
                    else -> SyncStatus.ERROR.apply { message = syncResult.error.message }
                }
            } else {
                // When the server reports the user as already synced, nothing else in the response
                // is checked.
                when (syncResult.result.synced) {
                    true -> SyncStatus.ALREADY_SYNCED
                    else -> {
                        // A missing token makes the let yield null, which is not true, so the code
                        // falls through to the consents check.
                        if (syncResult.result.user?.token?.let { SyncResponseUtils.shouldRenewConsent(it, configurationRepository.getAppConfig()) } == true) {
                            SyncStatus.TOKEN_EXPIRED
                        } else {
                            // A response counts as SUCCESS only when its token holds consents;
                            // otherwise it is ERROR with the message "invalid response".
                            if (syncResult.result.user?.token?.consents != null) {
                                SyncStatus.SUCCESS.apply { user = syncResult.result.user }
                            } else {
                                SyncStatus.ERROR.apply { message = "invalid response" }
                            }
                        }
                    }
                }
            }
        }
    }
}
