/*
 * Synchronizes the local consent status with a remote sync API for an authenticated organization
 * user. doSync first runs shouldSync, which checks that sync is enabled, that there is a user id
 * and that enough time has passed. It then calls getSyncData, which builds a JSON request from
 * SyncParams and the current user auth, posts it to the sync endpoint, and turns the HTTP
 * callbacks into a suspended Completion. Depending on the outcome, doSync applies the remote
 * consents and records the sync as done, records it as done without changes, or fires a
 * SyncErrorEvent. blockingSync and nonBlockingSync are two ways to run doSync: on the calling
 * thread, or on the injected dispatcher.
 */
package io.didomi.sdk.user.sync

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import io.didomi.sdk.Log
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.consent.UserStatusParameters
import io.didomi.sdk.core.io.Completion
import io.didomi.sdk.core.io.ParsingThrowable
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.remote.HttpRequestHelper
import io.didomi.sdk.remote.HttpResponseStringListener
import io.didomi.sdk.resources.DateHelper
import io.didomi.sdk.user.OrganizationUserRepository
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import io.didomi.sdk.user.sync.model.RequestSource
import io.didomi.sdk.user.sync.model.RequestToken
import io.didomi.sdk.user.sync.model.RequestUser
import io.didomi.sdk.user.sync.model.ResponseConsents
import io.didomi.sdk.user.sync.model.SyncError
import io.didomi.sdk.user.sync.model.SyncParams
import io.didomi.sdk.user.sync.model.SyncRequest
import io.didomi.sdk.user.sync.model.SyncResponse
import io.didomi.sdk.user.sync.model.SyncUserUnknownThrowable
import io.didomi.sdk.utils.TimeMeasureHelper
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class SyncRepository(
    val consentRepository: ConsentRepository,
    val apiEventsRepository: ApiEventsRepository,
    val eventsRepository: EventsRepository,
    val httpRequestHelper: HttpRequestHelper,
    val organizationUserRepository: OrganizationUserRepository,
    val coroutineDispatcher: CoroutineDispatcher
) {

    /**
     * Records a finished sync: it stores the current date as the last sync date, which
     * shouldSyncFromFrequency later compares against, saves the consent token, and fires
     * SyncDoneEvent with the user auth id, or null if there is no auth.
     */
    private fun onSyncDone() {
        consentRepository.setLastSyncDate(DateHelper.currentDate)
        consentRepository.saveConsentToken()
        TimeMeasureHelper.printStep("Syncing done")
        eventsRepository.triggerEvent(SyncDoneEvent(organizationUserRepository.userAuth?.id))
    }

    /**
     * One Gson instance both serializes the request body and parses the success and error
     * responses.
     */
    private val gson = Gson()

    /**
     * Wraps the callback-based POST in suspendCoroutine, so the caller suspends until the listener
     * resumes it; each listener branch resumes once. Token dates that DateHelper cannot convert
     * are sent as empty strings.
     */
    suspend fun getSyncData(params: SyncParams): Completion<SyncResponse> {
        return suspendCoroutine { cont ->

            // Building the token
            val token = RequestToken(
                DateHelper.toISOString(params.created) ?: "",
                DateHelper.toISOString(params.updated) ?: "",
                params.consentPurposes,
                params.liPurposes,
                params.consentVendors,
                params.liVendors
            )

            // Auth fields come from safe casts. Algorithm, secretId and expiration are set for any
            // UserAuthParams, salt and digest only for UserAuthWithHashParams, and the
            // initialization vector only for UserAuthWithEncryptionParams. Any cast that does not
            // match sends null, and a missing id is sent as "".
            val user = RequestUser(
                params.userId,
                organizationUserRepository.userAuth?.id ?: "",
                (organizationUserRepository.userAuth as? UserAuthParams)?.algorithm,
                (organizationUserRepository.userAuth as? UserAuthParams)?.secretId,
                (organizationUserRepository.userAuth as? UserAuthWithHashParams)?.salt,
                (organizationUserRepository.userAuth as? UserAuthWithHashParams)?.digest,
                (organizationUserRepository.userAuth as? UserAuthParams)?.expiration,
                (organizationUserRepository.userAuth as? UserAuthWithEncryptionParams)?.initializationVector,
                null,
                params.agent,
                token,
                params.tcfcs,
                params.tcfv,
                DateHelper.toISOString(params.lastSyncDate),
                emptySet()
            )

            // Building the source
            val source = RequestSource(params.domain, params.apiKey, params.sdkVersion, params.sourceType, null)

            // Putting everything together for the request
            val content = SyncRequest(source, user)
            val body = gson.toJson(content)

            // Both callbacks end in a Completion: a parsed response on success, and otherwise a
            // failure that is a message string, SyncUserUnknownThrowable or ParsingThrowable.
            val listener = object : HttpResponseStringListener {
                override fun onSuccess(output: String?) {
                    try {
                        // Gson returns null for null or empty input, which is reported as "Empty
                        // response"; malformed JSON throws and is wrapped in ParsingThrowable.
                        val response = gson.fromJson(output, SyncResponse::class.java)
                        if (response != null) {
                            cont.resume(Completion.success(response))
                        } else {
                            cont.resume(Completion.fail("Empty response"))
                        }
                    } catch (ex: Exception) {
                        cont.resume(Completion.fail(ParsingThrowable(ex)))
                    }
                }

                override fun onFailure(output: String?) {
                    Log.e("Error syncing data from server. Response: $output")

                    // Get the error in the response
                    try {
                        // Only an error body decoding to code 404 with name "NotFound" counts as
                        // an unknown user. Any other decoded error fails with the raw output, and
                        // a parsing exception is wrapped in ParsingThrowable.
                        val error = gson.fromJson(output, SyncError::class.java)
                        // Is it because the user is unknown?
                        if (error.code == 404 && error.name == "NotFound") {
                            cont.resume(Completion.fail(SyncUserUnknownThrowable()))
                        } else {
                            cont.resume(Completion.fail(output ?: "Unknown error"))
                        }
                    } catch (ex: Exception) {
                        cont.resume(Completion.fail(ParsingThrowable(ex)))
                    }
                }
            }

            // Do the API call
            httpRequestHelper.doPostCall("${params.apiBaseURL}sync", body, listener, params.config.timeout)
        }
    }

    /**
     * Make the call to fetch the synchronized user consent status from the API
     */
    suspend fun doSync(params: SyncParams) {
        // Evaluate if we need to trigger the sync process
        val shouldSync = shouldSync(params.config.enabled, params.config.frequency, params.lastSyncDate)

        // When shouldSync is false, doSync returns silently: no request is made, no event is fired
        // and no date is stored.
        if (!shouldSync) {
            return
        }

        TimeMeasureHelper.printStep("Syncing user status from server")

        // Suspends until the HTTP listener resumes the continuation.
        val syncDataResult = getSyncData(params)
        // An unknown user is treated as a completed sync, so onSyncDone stores the date and the
        // next attempt waits for the full frequency. Other failures only fire SyncErrorEvent and
        // store no date.
        if (syncDataResult.hasFailed()) {
            // Does the failure reason indicate that the user is unknown (new user)?
            if (syncDataResult.failure() is SyncUserUnknownThrowable) {
                TimeMeasureHelper.printStep("User status is unknown from server (new user). Doing nothing.")
                onSyncDone()
            } else {
                TimeMeasureHelper.printStep("Failing syncing user status (invalid response). Doing nothing.")
                eventsRepository.triggerEvent(SyncErrorEvent(syncDataResult.failure().message))
            }
        } else {
            // A response with synced set to true means nothing needs to change locally, but the
            // sync is still recorded as done.
            val syncData = syncDataResult.get()
            // Does the user indicate that the local and remote status are already in sync?
            if (syncData.synced == true) {
                TimeMeasureHelper.printStep("User status is already up to date from server. Doing nothing.")
                onSyncDone()
            } else {
                // Is the required data that we want to consume available in the response
                val consentResponse = syncData.user?.token?.consents
                // Remote consents replace the local user status through setUserStatus, which
                // receives both event repositories. When the consents are missing, a "Response
                // invalid" error is fired and onSyncDone is not called.
                if (consentResponse != null) {
                    consentRepository.setUserStatus(
                        UserStatusParameters.fromSyncConsents(consentResponse),
                        apiEventsRepository,
                        eventsRepository
                    )
                    TimeMeasureHelper.printStep("Local user status was updated.")
                    onSyncDone()
                } else {
                    TimeMeasureHelper.printStep("Error syncing user status ($syncDataResult). Doing nothing.")
                    eventsRepository.triggerEvent(SyncErrorEvent("Response invalid"))
                }
            }
        }
    }

    fun blockingSync(params: SyncParams) {
        // runBlocking blocks the calling thread until doSync finishes, including the network round
        // trip.
        runBlocking {
            doSync(params)
        }
    }

    fun nonBlockingSync(params: SyncParams) {
        // Builds a new scope on each call and keeps no reference to the Job, so the call returns
        // at once and the caller cannot await or cancel the sync.
        CoroutineScope(coroutineDispatcher).launch {
            doSync(params)
        }
    }

    @VisibleForTesting
    fun shouldSyncFromFrequency(frequency: Int, lastSyncDate: Date?): Boolean {
        // A null date always syncs. Otherwise the elapsed seconds must reach the frequency: with a
        // frequency of 3600, a sync 3000 seconds ago gives false and one 3600 seconds ago gives
        // true.
        return lastSyncDate == null || DateHelper.getNumberOfSecondsBetweenNowAndDate(lastSyncDate) >= frequency
    }

    @VisibleForTesting
    fun shouldSync(enabled: Boolean, frequency: Int, lastSyncDate: Date?): Boolean {
        // The user id comes from the organization auth, not from params.userId, so a sync needs an
        // authenticated organization user.
        val userId = organizationUserRepository.userAuth?.id
        // All three conditions must hold. For example, enabled true with userId " " returns false,
        // because a blank id counts the same as a missing one.
        return if (!enabled || userId.isNullOrBlank() || !shouldSyncFromFrequency(frequency, lastSyncDate)) {
            false
        } else true
    }

    /**
     * Callback to be notified of the results of a successful synchronization
     */
    internal interface SyncCallback {
        /**
         * Receives the ResponseConsents part of a successful sync response.
         */
        fun sync(syncData: ResponseConsents)
    }
}
