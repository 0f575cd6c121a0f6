/*
 * Synchronises the user's consent status with the server for an organization user ID. doSync is
 * the core path. shouldSync gates it on the enabled flag, a non-empty organization user ID and the
 * time since the last sync. getSyncData then serializes the local token, user and source into
 * JSON, POSTs it, and suspends until SyncResponseListener resumes it with the server's consents or
 * null. Non-null consents replace the local status through the Didomi singleton, and in either
 * case the sync date is stamped and the consent token saved. blockingSync and nonBlockingSync wrap
 * doSync, the first holding the calling thread and the second launching on GlobalScope.
 */
package io.didomi.sdk.sync

import com.google.gson.Gson
import io.didomi.sdk.ConsentRepository
import io.didomi.sdk.DateHelper
import io.didomi.sdk.Didomi
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import io.didomi.sdk.models.ConsentStatus
import io.didomi.sdk.remote.HttpRequestHelper
import io.didomi.sdk.sync.http.RequestSource
import io.didomi.sdk.sync.http.RequestToken
import io.didomi.sdk.sync.http.RequestUser
import io.didomi.sdk.sync.http.ResponseConsents
import io.didomi.sdk.sync.http.SyncRequest
import io.didomi.sdk.utils.TimeMeasureHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Date
import kotlin.coroutines.suspendCoroutine

/**
 * httpRequestHelper carries the sync POST; consentRepository is where doSync records and persists
 * the sync date.
 */
internal class SyncRepository(val httpRequestHelper: HttpRequestHelper,
                              val consentRepository: ConsentRepository) {

    /**
     * Exposed as a plain field so SyncResponseListener parses responses with the same Gson
     * instance that serialized the request.
     */
    @JvmField
    internal val gson: Gson = Gson()

    /**
     * Suspends the caller until SyncResponseListener resumes the continuation from onSuccess or
     * onFailure. The result is the server's consents when an update is needed, and null when
     * already synced, on failure or on an unparsable response. timeout is forwarded to the HTTP
     * helper and the listener, not enforced here.
     */
    suspend fun getSyncData(apiBaseURL: String,
                            timeout: Int,
                            agent: String,
                            apiKey: String,
                            sdkVersion: String,
                            domain: String,
                            userId: String,
                            organizationUserId: String,
                            created: Date,
                            updated: Date?,
                            consentPurposes: ConsentStatus,
                            liPurposes: ConsentStatus,
                            consentVendors: ConsentStatus,
                            liVendors: ConsentStatus,
                            tcfcs: String,
                            tcfv: Int?): ResponseConsents? = suspendCoroutine { continuation ->
        val token = RequestToken(
            created = created,
            updated = updated,
            consentPurposes = consentPurposes,
            liPurposes = liPurposes,
            consentVendors = consentVendors,
            liVendors = liVendors
        )
        val user = RequestUser(
            id = userId,
            organizationId = organizationUserId,
            agent = agent,
            token = token,
            consentString = tcfcs,
            consentStringVersion = tcfv
        )
        val source = RequestSource(
            domain = domain,
            apiKey = apiKey,
            sdkVersion = sdkVersion
        )
        val syncRequest = SyncRequest(
            source = source,
            user = user
        )
        // The same JSON string is sent and also kept by the listener, so a failure log can show
        // the request body.
        val syncRequestJSON: String = gson.toJson(syncRequest)
        // Plain concatenation with no separator, so apiBaseURL must already end with a slash:
        // "base/" becomes "base/sync".
        val syncApiURL = "${apiBaseURL}sync"
        val listener = SyncResponseListener(
            continuation,
            syncRequestJSON,
            this,
            created,
            updated,
            consentPurposes,
            liPurposes,
            consentVendors,
            liVendors,
            userId,
            organizationUserId,
            agent,
            tcfcs,
            tcfv,
            domain,
            apiKey,
            sdkVersion,
            apiBaseURL,
            timeout
        )
        // suspendCoroutine returns only once doPostCall calls onSuccess or onFailure on this
        // listener.
        httpRequestHelper.doPostCall(
            syncApiURL,
            syncRequestJSON,
            listener,
            timeout
        )
    }

    /**
     * Runs one sync round in the current coroutine. The callback fires only after the new sync
     * date is saved, and not at all when shouldSync rejects the call.
     */
    suspend fun doSync(config: SyncConfiguration,
                       organizationUserId: String?,
                       lastSyncDate: Date?,
                       apiBaseURL: String,
                       agent: String,
                       apiKey: String,
                       sdkVersion: String,
                       domain: String,
                       userId: String,
                       created: Date,
                       updated: Date?,
                       consentPurposes: ConsentStatus,
                       liPurposes: ConsentStatus,
                       consentVendors: ConsentStatus,
                       liVendors: ConsentStatus,
                       tcfcs: String,
                       tcfv: Int?,
                       callback: DidomiCallable<Exception>)
    {
        // Only sync when enabled for an organization user ID, once per frequency period
        if (!shouldSync(config.enabled, organizationUserId, config.frequency, lastSyncDate)) {
            // The early return skips the request, the sync date update and the callback alike.
            return
        }

        TimeMeasureHelper.printStep("Syncing user status from server")

        // Send request to backend and wait for response
        val receivedSync: ResponseConsents? = getSyncData(
            apiBaseURL,
            config.timeout,
            agent,
            apiKey,
            sdkVersion,
            domain,
            userId,
            organizationUserId ?: "",
            created,
            updated,
            consentPurposes,
            liPurposes,
            consentVendors,
            liVendors,
            tcfcs,
            tcfv
        )

        TimeMeasureHelper.printStep("Received updated user status from server: $receivedSync")

        // The user status must be updated from server
        if (receivedSync != null) {
            // Update user consent status
            Didomi.getInstance().setUserConsentStatus(
                false,
                receivedSync.consentPurposes.enabled.toSet(),
                receivedSync.consentPurposes.disabled.toSet(),
                receivedSync.liPurposes.enabled.toSet(),
                receivedSync.liPurposes.disabled.toSet(),
                receivedSync.consentVendors.enabled.toSet(),
                receivedSync.consentVendors.disabled.toSet(),
                receivedSync.liVendors.enabled.toSet(),
                receivedSync.liVendors.disabled.toSet()
            )
        } else {
            // Reached when the server reported synced, the request failed, the JSON was unreadable
            // or no user token came back, since each of these resumes with null.
            TimeMeasureHelper.printStep("User status is already up to date from server. Doing nothing.")
        }

        // Update sync time
        consentRepository.lastSyncDate = Date()
        // Together with the date set above, this runs on both branches, so a failed request still
        // counts as a sync and the next one waits a full frequency period from the local current
        // time.
        consentRepository.saveConsentToken()

        TimeMeasureHelper.printStep("Syncing done")

        // We just synced, tell the client if needed
        callback.call()
    }

    /**
     * Sync Didomi consent status with organization user ID from server.
     */
    fun blockingSync(config: SyncConfiguration,
                     organizationUserId: String?,
                     lastSyncDate: Date?,
                     apiBaseURL: String,
                     agent: String,
                     apiKey: String,
                     sdkVersion: String,
                     domain: String,
                     userId: String,
                     created: Date,
                     updated: Date?,
                     consentPurposes: ConsentStatus,
                     liPurposes: ConsentStatus,
                     consentVendors: ConsentStatus,
                     liVendors: ConsentStatus,
                     tcfcs: String,
                     tcfv: Int?) {
        // This job cannot be completed until the sync is done from server
        runBlocking {
            // NoOpCallback is passed because completion is signalled by runBlocking returning; the
            // calling thread stays blocked through the whole HTTP round trip.
            doSync(
                config,
                organizationUserId,
                lastSyncDate,
                apiBaseURL,
                agent,
                apiKey,
                sdkVersion,
                domain,
                userId,
                created,
                updated,
                consentPurposes,
                liPurposes,
                consentVendors,
                liVendors,
                tcfcs,
                tcfv,
                NoOpCallback
            )
        }
    }

    /**
     * Returns immediately. The caller learns of completion only through callback, which runs on
     * the launched coroutine's thread rather than the caller's, and is skipped if shouldSync
     * rejects.
     */
    fun nonBlockingSync(config: SyncConfiguration,
                        organizationUserId: String?,
                        lastSyncDate: Date?,
                        apiBaseURL: String,
                        agent: String,
                        apiKey: String,
                        sdkVersion: String,
                        domain: String,
                        userId: String,
                        created: Date,
                        updated: Date?,
                        consentPurposes: ConsentStatus,
                        liPurposes: ConsentStatus,
                        consentVendors: ConsentStatus,
                        liVendors: ConsentStatus,
                        tcfcs: String,
                        tcfv: Int?,
                        callback: DidomiCallable<Exception>) {
        // The caller does not wait for the sync to be done from server
        GlobalScope.launch {
            // Launched on GlobalScope without a dispatcher, so doSync runs on Dispatchers.Default
            // and is not cancelled with any caller's lifecycle.
            doSync(
                config,
                organizationUserId,
                lastSyncDate,
                apiBaseURL,
                agent,
                apiKey,
                sdkVersion,
                domain,
                userId,
                created,
                updated,
                consentPurposes,
                liPurposes,
                consentVendors,
                liVendors,
                tcfcs,
                tcfv,
                callback
            )
        }
    }

    companion object {
        /**
         * A missing lastSyncDate always syncs. Otherwise the elapsed value from DateHelper must
         * reach frequency: frequency 3600 gives false with 1800 elapsed and true with 3600
         * elapsed, since >= includes the boundary.
         */
        fun shouldSyncFromFrequency(frequency: Int, lastSyncDate: Date?): Boolean {
            return (lastSyncDate == null) ||
                    DateHelper.getNumberOfSecondsBetweenNowAndADate(lastSyncDate) >= frequency
        }

        /**
         * All three conditions must hold, and && short-circuits so the date check runs only for an
         * enabled config with a non-empty organizationUserId; for example, enabled with "" returns
         * false.
         */
        fun shouldSync(enabled: Boolean, organizationUserId: String?, frequency: Int, lastSyncDate: Date?): Boolean {
            return enabled && !organizationUserId.isNullOrEmpty() &&
                    SyncRepository.shouldSyncFromFrequency(frequency, lastSyncDate)
        }
    }
}
