/*
 * Synchronizes local consent with a remote user record and reports the outcome. Both entry points
 * snapshot token, organization user, DCS and configuration values into a SyncParams, then run
 * performSync, which asks the sync repository for a result and branches on it. Each non-error
 * branch may request a DCS signature, invokes the optional callback with a SyncStatus, and
 * publishes SyncDone then SyncReady events, while the error branch publishes only a
 * SyncErrorEvent. syncJob is shared by both entry points, so starting either one cancels a
 * background sync that is still running.
 */
package io.didomi.sdk

import androidx.annotation.VisibleForTesting
import io.didomi.sdk.SyncStatus.SignatureStatus
import io.didomi.sdk.SyncStatus.SyncState
import io.didomi.sdk.UserSyncManager2.SyncStatus as SyncResult
import io.didomi.sdk.apiEvents.ApiEventsRepository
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
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class UserSyncManager @Inject constructor(
    private val configurationRepository: SdkConfig,
    private val consentRepository: ConsentManager,
    private val dcsRepository: DcsManager,
    private val organizationUserRepository: OrganizationUserRepository,
    private val syncRepository: UserSyncManager2,
    private val tokenRepository: ConsentTokenManager,
    private val userAgentRepository: UserAgentProvider,
    private val userRepository: UserIdStore,
    private val contextHelper: DidomiConfigProvider,
    private val eventsRepository: EventDispatcher,
    private val apiEventsRepository: ApiEventsRepository,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    /**
     * Holds the coroutine launched by syncInBackground, and both entry points cancel it before
     * starting new work.
     */
    private var syncJob: Job? = null
    /**
     * Read from the app config on first access only, so later config changes are not seen by this
     * instance.
     */
    private val syncConfigurationLazy: Lazy<SyncConfiguration> = lazy {
        configurationRepository.getAppConfig().syncConfiguration
    }
    private val syncConfiguration
        get() = syncConfigurationLazy.value

    private fun createSyncParameters(): SyncParams {
        // The whole request is built from one token read, so the enabled and disabled id lists and
        // the dates all come from the same snapshot.
        val token = tokenRepository.getConsentToken()
        return SyncParams(
            token.created,
            token.updated,
            token.lastSyncDate,
            if (organizationUserRepository.getDcsFlag() == false) true else null, // true only when the flag is explicitly false
            userAgentRepository.getUserAgent(),
            userRepository.getUserId(),
            contextHelper.getSdkVersion(),
            contextHelper.getSdkPlatform(),
            organizationUserRepository.getUser(),
            organizationUserRepository.getUsers(),
            configurationRepository.getApiKey(),
            contextHelper.getPackageName(),
            ConsentChoices(
                enabledPurposeIds(token),
                disabledPurposeIds(token)
            ),
            ConsentChoices(
                enabledLegitimatePurposeIds(token),
                disabledLegitimatePurposeIds(token)
            ),
            ConsentChoices(
                enabledVendorIds(token),
                disabledVendorIds(token)
            ),
            ConsentChoices(
                enabledLegitimateVendorIds(token),
                disabledLegitimateVendorIds(token)
            ),
            dcsRepository.needsDcsRefresh(),
            organizationUserRepository.getUserAuthParams(),
            dcsRepository.getSavedDcs(),
            consentRepository.getTcfConsentString(),
            consentRepository.getConfigVersion()
        )
    }

    /**
     * Try to request a signature for the DCS if conditions meet
     */
    private fun requestDcsSignature(parameters: SyncParams): SignatureStatus {
        // A signature is asked for only when an auth user exists and a refresh is flagged. For
        // example, dcsUserAuth set but dcsSignatureRequired false gives NotRequired.
        if (parameters.dcsUserAuth == null ||
            parameters.dcsSignatureRequired.not()
        ) {
            return SignatureStatus.NotRequired
        }

        val dcsValue = parameters.dcsValue
        // A null, empty or whitespace-only DCS value yields Failed without calling the repository.
        return if (dcsValue.isNullOrBlank()) {
            Log.w("DCS value is empty, aborting DCS signature request.")
            SignatureStatus.Failed
        } else {
            // dcsUserAuth is non-null here because of the first check in this method.
            dcsRepository.requestSignature(dcsValue, parameters.dcsUserAuth.toDcsUser())
        }
    }

    /**
     * Unlike handleSyncResult, this neither marks the token synced nor saves consent, and only
     * requests the signature, calls back and publishes events.
     */
    private fun handleNewUserSync(
        parameters: SyncParams,
        syncReadyEvent: SyncReadyEvent,
        callback: ((SyncStatus) -> Unit)?
    ) {
        val signatureStatus = requestDcsSignature(parameters)
        callback?.invoke(SyncStatus(signatureStatus, SyncStatus.SyncState.NewUser))
        notifySyncDone(syncReadyEvent)
    }

    /**
     * SyncDoneEvent is published before the SyncReadyEvent, so listeners receive them in that
     * order.
     */
    private fun notifySyncDone(syncReadyEvent: SyncReadyEvent) {
        TimeMeasure.instance.logElapsed("Syncing done")
        publishSyncDoneEvent(syncReadyEvent.organizationUserId)
        publishSyncReadyEvent(syncReadyEvent)
    }

    private fun publishSyncDoneEvent(userId: String?) {
        eventsRepository.triggerEvent(SyncDoneEvent(userId))
    }

    private fun publishSyncReadyEvent(event: SyncReadyEvent) {
        eventsRepository.triggerEvent(event)
    }

    private fun handleSyncResult(
        parameters: SyncParams,
        syncReadyEvent: SyncReadyEvent,
        syncStatus: SyncState,
        callback: ((SyncStatus) -> Unit)?
    ) {
        // Skipped only for SuccessStatusApplied, where the SUCCESS branch has already marked the
        // token and updated consent. SuccessSameStatus still passes, so for it markSynced runs a
        // second time.
        if (syncStatus != SyncState.SuccessStatusApplied) {
            tokenRepository.markSynced()
            consentRepository.saveConsent()
        }

        // The signature is requested after any save and uses the parameters passed in, which the
        // SUCCESS branch re-reads from the DCS repository when consent changed.
        val signatureStatus = requestDcsSignature(parameters)
        callback?.invoke(SyncStatus(signatureStatus, syncStatus))
        notifySyncDone(syncReadyEvent)
    }

    // Sync the user on the current thread
    fun syncNow(callback: ((SyncStatus) -> Unit)? = null) = runBlocking(coroutineDispatcher) {
        // Cancels a pending background sync so it cannot finish after this one. runBlocking holds
        // the caller until performSync, including the callback and events, has returned.
        syncJob?.cancel()
        performSync(createSyncParameters(), callback)
    }

    // Sync the user on a background thread
    // This operation can be cancelled
    fun syncInBackground(callback: ((SyncStatus) -> Unit)? = null) {
        // Cancel the previous sync, if applicable
        syncJob?.cancel()

        // Sync the user on a background thread
        syncJob = CoroutineScope(coroutineDispatcher).launch {
            // Parameters are built inside the coroutine, so they reflect the state at the moment
            // it runs rather than when it was launched.
            performSync(createSyncParameters(), callback)
        }
    }

    // NOTE: This method is internal for tests
    @VisibleForTesting
    internal suspend fun performSync(parameters: SyncParams, callback: ((SyncStatus) -> Unit)?) {
        // Every branch returns explicitly, and the result object also supplies the remote user in
        // SUCCESS and the message in ERROR.
        when (val syncResult = syncRepository.syncUser(parameters)) {
            SyncResult.NOT_NEEDED -> {
                // We still request the DCS signature
                val signatureStatus = requestDcsSignature(parameters)

                // SyncDisabledLambda makes the later acknowledgement check log and return false.
                val syncReadyEvent = SyncReadyEvent(
                    organizationUserId = parameters.userAuth?.id,
                    isUpdated = false,
                    shouldSendAcknowledge = SyncDisabledLambda
                )
                // Here events are published before the callback runs, the reverse of the order in
                // the other branches.
                notifySyncDone(syncReadyEvent)

                callback?.invoke(
                    SyncStatus(
                        signatureStatus,
                        when {
                            // For example, sync enabled in config reports NotRequired, while
                            // disabled reports Disabled.
                            syncConfiguration.enabled -> SyncState.NotRequired
                            else -> SyncState.Disabled
                        }
                    )
                )

                return
            }

            SyncResult.NEW_USER -> {
                TimeMeasure.instance.logElapsed("User status is unknown from server (new user). Doing nothing.")

                val syncReadyEvent = SyncReadyEvent(
                    organizationUserId = parameters.userAuth?.id,
                    isUpdated = false,
                    shouldSendAcknowledge = NewUserSyncLambda
                )
                // Token and stored consent are left as they are for a user the server does not
                // know.
                handleNewUserSync(parameters, syncReadyEvent, callback)

                return
            }

            SyncResult.ALREADY_SYNCED -> {
                TimeMeasure.instance.logElapsed("User status is already up to date from server. Doing nothing.")

                val syncReadyEvent = SyncReadyEvent(
                    organizationUserId = parameters.userAuth?.id,
                    isUpdated = false,
                    shouldSendAcknowledge = AlreadySyncedLambda
                )

                // Because SuccessAlreadySynced is not SuccessStatusApplied, handleSyncResult marks
                // the token synced and saves consent.
                handleSyncResult(
                    parameters = parameters,
                    syncReadyEvent = syncReadyEvent,
                    syncStatus = SyncState.SuccessAlreadySynced,
                    callback = callback
                )

                return
            }

            SyncResult.TOKEN_EXPIRED -> {
                TimeMeasure.instance.logElapsed("User status retrieved from server is expired. Consent will be reset.")

                // Reloads consent before handleSyncResult, which then marks the token synced and
                // saves the reloaded consent.
                consentRepository.reloadConsent()

                // isUpdated is true because local consent was just reloaded.
                val syncReadyEvent = SyncReadyEvent(
                    organizationUserId = parameters.userAuth?.id,
                    isUpdated = true,
                    shouldSendAcknowledge = ExpiredStatusLambda
                )

                handleSyncResult(
                    parameters = parameters,
                    syncReadyEvent = syncReadyEvent,
                    syncStatus = SyncState.SuccessStatusTooOld,
                    callback = callback
                )

                return
            }

            SyncResult.SUCCESS -> {
                tokenRepository.markSynced()

                // The synced TCF string is passed only when useSyncedTcfCs is set. A missing user
                // or token yields null consents.
                val userStatusParameters = UserStatusParameters.fromConsents(
                    consents = syncResult.user?.token?.consents,
                    tcfCs = if (syncConfiguration.useSyncedTcfCs) syncResult.user?.tcfCs else null
                )

                // This flag drives isUpdated, the DCS refresh below and the state reported to the
                // callback.
                val updated = consentRepository.updateConsentFromParameters(userStatusParameters)

                TimeMeasure.instance.logElapsed("Local user status was ${if (updated) "updated" else "NOT updated"}.")

                // This is the only branch whose acknowledgement check calls
                // sendSyncAcknowledgedEvent instead of returning false.
                val syncReadyEvent = SyncReadyEvent(
                    organizationUserId = parameters.userAuth?.id,
                    isUpdated = updated,
                    shouldSendAcknowledge = {
                        apiEventsRepository.sendSyncAcknowledgedEvent()
                    }
                )

                // Refresh the DCS values when the consent status has been updated
                val currentParameters = if (updated) {
                    // The DCS values snapshotted before the update may be stale, so the refresh
                    // flag and saved value are read again. When nothing was updated, the original
                    // snapshot is reused.
                    parameters.copy(
                        dcsSignatureRequired = dcsRepository.needsDcsRefresh(),
                        dcsValue = dcsRepository.getSavedDcs()
                    )
                } else {
                    parameters
                }

                handleSyncResult(
                    parameters = currentParameters,
                    syncReadyEvent = syncReadyEvent,
                    syncStatus = if (updated) {
                        SyncState.SuccessStatusApplied
                    } else {
                        SyncState.SuccessSameStatus
                    },
                    callback = callback
                )

                return
            }

            SyncResult.ERROR -> {
                TimeMeasure.instance.logElapsed("Failing syncing user status (invalid response). Doing nothing.")
                // Publishes the error message, with no SyncDone or SyncReady events and no
                // signature request.
                eventsRepository.triggerEvent(SyncErrorEvent(syncResult.message))

                // Reports NotRequested rather than NotRequired, since no signature check was
                // attempted.
                callback?.invoke(SyncStatus(SignatureStatus.NotRequested, SyncState.Failed))

                return
            }
        }
    }
}
