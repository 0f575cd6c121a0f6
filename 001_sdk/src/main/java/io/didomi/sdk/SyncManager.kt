/*
 * Builds a snapshot of local consent, identity, SDK and TCF data, sends it to the user-sync
 * repository, and acts on the status the server returns. Depending on that status it may reset or
 * update local consent, stamp the last sync date and save consent. It then requests a DCS
 * signature if one is due, reports a SyncStatus to the optional callback and publishes SyncDone
 * and SyncReady events through the event dispatcher. startSync runs this on a coroutine kept in
 * syncJob, while syncNow blocks its thread. Both cancel the pending syncJob first.
 */
package io.didomi.sdk

import io.didomi.sdk.apiEvents.ApiEventsManager
import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.consent.model.ConsentChoices
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.events.SyncReadyEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * This class will be responsible for associating a local user to a remote user (sync) and to notify
 * developers when this process has been completed.
 */
class SyncManager constructor(
    private val configurationRepository: ConfigLoader,
    private val consentRepository: ConsentRepository,
    private val dcsRepository: DcsManager,
    private val organizationUserRepository: UserSessionState,
    private val syncRepository: UserSyncManager,
    private val tokenRepository: ConsentTokenStorage,
    private val userAgentRepository: UserAgent,
    private val userRepository: UserIdStore,
    private val contextHelper: WebSdkConfig,
    private val eventsRepository: EventDispatcher,
    private val apiEventsRepository: ApiEventsManager,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    /**
     * A job that prevents having concurrent syncs.
     */
    private var syncJob: Job? = null

    /**
     * Read lazily, so the app config is looked up only when the NOT_NEEDED branch or the SUCCESS
     * branch first reads its enabled or useSyncedTcfCs flag.
     */
    private val syncConfiguration: SyncConfiguration by lazy {
        configurationRepository.getAppConfig().getSyncConfiguration()
    }

    /**
     * Reads the consent token once, so the dates and all eight enabled/disabled id lists come from
     * the same token instance.
     */
    private fun createSyncData(): SyncParams {
        val consentToken = tokenRepository.getConsentToken()
        // shouldSaveSync is true only when getDcsEnabled() returns exactly false. When it returns
        // true or null, the field is null.
        return SyncParams(
            created = consentToken.created,
            updated = consentToken.updated,
            lastSyncDate = consentToken.lastSyncDate,
            shouldSaveSync = if (organizationUserRepository.getDcsEnabled() == false) true else null,
            userAgent = userAgentRepository.getUserAgent(),
            organizationUserId = userRepository.getUserId(),
            sdkVersion = contextHelper.getSDKVersion(),
            sdkSourceType = contextHelper.getPlatformName(),
            userAuth = organizationUserRepository.getUserAuth(),
            dcsUserAuth = organizationUserRepository.getDcsUserAuthParams(),
            apiKey = configurationRepository.getApiKey(),
            domain = contextHelper.getPackageName(),
            enabledPurposeIds = ConsentChoices(
                consentToken.getEnabledPurposeIds(),
                consentToken.getDisabledPurposeIds()
            ),
            enabledLegitimatePurposeIds = ConsentChoices(
                consentToken.getEnabledLegitimatePurposeIds(),
                consentToken.getDisabledLegitimatePurposeIds()
            ),
            enabledVendorIds = ConsentChoices(
                consentToken.getEnabledVendorIds(),
                consentToken.getDisabledVendorIds()
            ),
            enabledLegitimateVendorIds = ConsentChoices(
                consentToken.getEnabledLegitimateVendorIds(),
                consentToken.getDisabledLegitimateVendorIds()
            ),
            dcsValue = dcsRepository.getStoredDcs(),
            userAuthParams = organizationUserRepository.getUserAuthParams(),
            dcsSignatureRequired = dcsRepository.isDcsInvalid(),
            tcfConsentString = consentRepository.getTCFConsentString(),
            tcfVersion = consentRepository.getTCFVersion()
        )
    }

    /**
     * There are three outcomes. With a DCS user auth, a required signature and non-blank DCS text,
     * whatever requestSignature returns is passed through. With auth and a required signature but
     * null or blank text, the result is Failed. Every other case, including a missing auth or no
     * required signature, gives NotRequired. For example, auth set, required true and dcsValue "
     * " gives Failed.
     */
    private fun requestDcsSignature(syncData: SyncParams): SyncStatus.SignatureStatus {
        return if (syncData.dcsUserAuth != null && syncData.dcsSignatureRequired && !syncData.dcsValue.isNullOrBlank()) {
            dcsRepository.requestSignature(
                dcsData = syncData.dcsValue,
                user = toDcsUser(syncData.dcsUserAuth)
            )
        } else if (syncData.dcsUserAuth != null && syncData.dcsSignatureRequired && syncData.dcsValue.isNullOrBlank()) {
            Log.w("DCS value is empty, aborting DCS signature request.")
            SyncStatus.SignatureStatus.Failed
        } else {
            SyncStatus.SignatureStatus.NotRequired
        }
    }

    /**
     * The new-user path saves nothing and stamps no sync date. It requests the signature on the
     * current coroutine and invokes the callback before the events are published.
     */
    private fun finishNewUserSync(syncData: SyncParams, event: SyncReadyEvent, callback: SyncCallback?) {
        val dcsStatus = requestDcsSignature(syncData)
        callback?.invoke(
            SyncStatus(
                dcsStatus = dcsStatus,
                sync = SyncStatus.SyncResult.NewUser
            )
        )
        completeSync(event)
    }

    /**
     * SyncDoneEvent is always triggered before the SyncReadyEvent itself.
     */
    private fun completeSync(event: SyncReadyEvent) {
        TimeMeasure.logMeasure("Syncing done")
        publishSyncDone(event.organizationUserId)
        publishSyncEvent(event)
    }

    private fun publishSyncDone(organizationUserId: String?) {
        eventsRepository.triggerEvent(SyncDoneEvent(organizationUserId))
    }

    private fun publishSyncEvent(event: SyncReadyEvent) {
        eventsRepository.triggerEvent(event)
    }

    /**
     * Used by the ALREADY_SYNCED, TOKEN_EXPIRED and SUCCESS branches. The callback and events here
     * always come from the launched coroutine, never from the caller's thread.
     */
    private fun applySyncResult(
        syncData: SyncParams,
        event: SyncReadyEvent,
        result: SyncStatus.SyncResult,
        callback: SyncCallback?
    ) {
        // The SUCCESS branch has already called markSyncedNow before updateConsent, so
        // SuccessStatusApplied skips this step. SuccessSameStatus still runs it, which stamps the
        // date a second time.
        if (result != SyncStatus.SyncResult.SuccessStatusApplied) {
            // Overwrite last sync date immediately and store the user status if not already applied
            tokenRepository.markSyncedNow()
            consentRepository.storeUserStatus()
        }
        // Save consent and process the DCS signature asynchronously
        CoroutineScope(coroutineDispatcher).launch {
            consentRepository.saveConsent()
            // DCS validity and the stored value are read again after saveConsent. The signature
            // decision then uses the state after saving, not the snapshot taken before the
            // request.
            val updatedSyncData = syncData.copy(
                dcsSignatureRequired = dcsRepository.isDcsInvalid(),
                dcsValue = dcsRepository.getStoredDcs()
            )
            val dcsStatus = requestDcsSignature(updatedSyncData)
            callback?.invoke(
                SyncStatus(
                    dcsStatus = dcsStatus,
                    sync = result
                )
            )
            completeSync(event)
        }
    }

    /**
     * Launches the *synchronous* synchronization manually. This method MUST be called on a non-main
     * thread.
     */
    fun syncNow(callback: SyncCallback? = null): Unit? = runBlocking(coroutineDispatcher) {
        // syncNow does not store itself in syncJob, so a later startSync cannot cancel a blocking
        // sync that is still running.
        syncJob?.cancel()
        // Store the local consent status before we call the API
        consentRepository.saveConsent()

        // Request user status from API
        syncUserStatus(createSyncData(), callback)

        // Save again after the sync
        consentRepository.saveConsent()
    }

    /**
     * Launches the synchronization *asynchronously*.
     */
    fun startSync(callback: SyncCallback? = null) {
        // Cancellation is cooperative: a previous sync stops only at its next suspension point, so
        // its saveConsent or request may still complete.
        syncJob?.cancel()
        // Keeping the job lets the next startSync or syncNow cancel this one.
        syncJob = CoroutineScope(coroutineDispatcher).launch {
            // Store the local consent status before we call the API
            consentRepository.saveConsent()

            // Request user status from API
            syncUserStatus(createSyncData(), callback)
        }
    }

    /**
     * Each branch invokes the callback at most once. Only ERROR skips SyncDone and SyncReady.
     * ERROR reports a NotRequested signature and leaves the token and consent untouched.
     */
    internal suspend fun syncUserStatus(syncData: SyncParams, callback: SyncCallback?) {
        val status = syncRepository.syncUserStatus(syncData)
        when (status) {
            UserSyncManager.SyncStatus.NOT_NEEDED -> {
                // Unlike NEW_USER, this branch publishes the events before invoking the callback.
                val dcsStatus = requestDcsSignature(syncData)
                completeSync(SyncReadyEvent(syncData.userAuth?.id, false, SyncSkippedNotRequired.instance))

                callback?.let {
                    // The same NOT_NEEDED status is reported as Disabled when sync is turned off
                    // in the config, and as NotRequired otherwise.
                    val syncResult = if (syncConfiguration.enabled) {
                        SyncStatus.SyncResult.NotRequired
                    } else {
                        SyncStatus.SyncResult.Disabled
                    }
                    callback.invoke(SyncStatus(dcsStatus, syncResult))
                }
            }
            UserSyncManager.SyncStatus.NEW_USER -> {
                // "Doing nothing" refers to consent only: finishNewUserSync still requests a DCS
                // signature if one is due.
                TimeMeasure.logMeasure("User status is unknown from server (new user). Doing nothing.")
                finishNewUserSync(syncData, SyncReadyEvent(syncData.userAuth?.id, false, SyncSkippedNewUser.instance), callback)
            }
            UserSyncManager.SyncStatus.ALREADY_SYNCED -> {
                TimeMeasure.logMeasure("User status is already up to date from server. Doing nothing.")
                applySyncResult(
                    syncData,
                    SyncReadyEvent(syncData.userAuth?.id, false, SyncSkippedUpToDate.instance),
                    SyncStatus.SyncResult.SuccessAlreadySynced,
                    callback
                )
            }
            UserSyncManager.SyncStatus.TOKEN_EXPIRED -> {
                TimeMeasure.logMeasure("User status retrieved from server is expired. Consent will be reset.")
                // The reset happens before applySyncResult, so the stored user status and saved
                // consent reflect the reset state. This event's flag is true, unlike the other
                // skipped cases.
                consentRepository.reset()
                applySyncResult(
                    syncData,
                    SyncReadyEvent(syncData.userAuth?.id, true, SyncSkippedExpired.instance),
                    SyncStatus.SyncResult.SuccessStatusTooOld,
                    callback
                )
            }
            UserSyncManager.SyncStatus.SUCCESS -> {
                // Stamped before updateConsent. This is why applySyncResult skips stamping again
                // when the result is SuccessStatusApplied.
                tokenRepository.markSyncedNow()
                // Either value may be null when the server returned no user, token or TCF string.
                // It is passed to UserStatusParameters.create as is.
                val consents = status.user?.token?.consents
                // The TCF consent string from the server is used only when useSyncedTcfCs is set;
                // otherwise create receives null.
                val tcfCs = if (syncConfiguration.useSyncedTcfCs) status.user?.tcfCs else null
                val updated = consentRepository.updateConsent(
                    UserStatusParameters.create(consents, tcfCs)
                )
                TimeMeasure.logMeasure("Local user status was ${if (updated) "updated" else "NOT updated"}.")
                // Unlike the skipped singletons, which only log and return false, this event
                // carries a lambda that calls trackSyncAcknowledged.
                val event =
                    SyncReadyEvent(syncData.userAuth?.id, updated) {
                        apiEventsRepository.trackSyncAcknowledged()
                    }
                // The result depends on whether updateConsent reported a change: a change gives
                // SuccessStatusApplied, no change gives SuccessSameStatus.
                val syncResult = if (updated) {
                    SyncStatus.SyncResult.SuccessStatusApplied
                } else {
                    SyncStatus.SyncResult.SuccessSameStatus
                }
                applySyncResult(syncData, event, syncResult, callback)
            }
            UserSyncManager.SyncStatus.ERROR -> {
                TimeMeasure.logMeasure("Failing syncing user status (invalid response). Doing nothing.")
                // Listeners get the repository's message in a SyncErrorEvent, and no SyncDone or
                // SyncReady is published.
                eventsRepository.triggerEvent(SyncErrorEvent(status.message))
                callback?.invoke(SyncStatus(SyncStatus.SignatureStatus.NotRequested, SyncStatus.SyncResult.Failed))
            }
        }
    }
}
