package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.models.LoadUserStatusResult
import io.didomi.sdk.user.sync.model.BatchResponseItem
import io.didomi.sdk.user.sync.model.BatchSyncResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Loads the status of several organization users by synchronizing them with the server.
 * This is used by the multi-storage feature.
 */
internal class DidomiUserStatusLoader(
    private val configurationRepository: ConfigurationRepository,
    private val organizationUserRepository: UserStateHolder,
    private val consentRepository: ConsentRepository,
    private val tokenRepository: TokenRepository,
    private val contextHelper: ContextHelper,
    private val userStatusRepository: UserStatusRepository,
    private val userAgentRepository: UserAgentRepository,
    private val userRepository: UserRepository,
    private val syncRepository: SyncRepository,
    private val dcsRepository: DcsRepository,
    private val userStorageRepository: UserStorageRepository,
    private val sharedPreferences: SharedPreferences,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
) {

    enum class SyncOutcome {
        /** The user was not found on the server. */
        NEW_USER,

        /** The user's token has expired or is not available. */
        TOKEN_EXPIRED,

        /** The user has been synced successfully. */
        SUCCESS,

        /** An error occurred while loading the user. */
        ERROR;

        /**
         * Status to return if the token is invalid or the synchronization failed.
         * If the user exists in storage, the cached status can be returned, otherwise it is invalid.
         */
        private fun statusFor(cached: Boolean): LoadUserStatusResult.Status {
            return if (cached) LoadUserStatusResult.Status.Cached else LoadUserStatusResult.Status.Invalid
        }

        fun toStatus(cached: Boolean): LoadUserStatusResult.Status {
            return when (this) {
                NEW_USER -> LoadUserStatusResult.Status.NewUser
                TOKEN_EXPIRED -> statusFor(cached)
                SUCCESS -> LoadUserStatusResult.Status.Synced
                ERROR -> statusFor(cached)
            }
        }
    }

    // region Configuration properties

    /**
     * If true, the TCF consent string received from the server is used.
     */
    private val useSyncedTcfCs: Boolean by lazy {
        // Read once on first use, so later configuration changes do not affect this loader.
        configurationRepository.getAppConfiguration().getSyncConfiguration().useSyncedTcfCs
    }

    // endregion

    val syncQueue: SyncQueue by lazy { SyncQueue() }

    // Ensures only one batch sync switches, backs up and restores user storage at a time.
    private val syncMutex = Mutex()

    /**
     * Handles a batch item received from the server.
     * Storage synchronization needs to be initialized before calling this function.
     * @return a [SyncOutcome] indicating how the sync went for the given user.
     */
    private suspend fun handleBatchItem(
        params: MultiUserSyncParams,
        userParameters: DidomiUserParameters,
        item: BatchResponseItem
    ): SyncOutcome {
        // The consent changes below are written to this user's storage, not the current user's.
        organizationUserRepository.switchToUser(userParameters)
        resetConsentIfNeeded()

        return when (item.status()) {
            BatchResponseItem.Status.SUCCESS -> handleSuccessfulItem(params, userParameters, item)
            BatchResponseItem.Status.NOT_FOUND -> {
                Log.d("User ${userParameters.userAuth.id} not found")
                SyncOutcome.NEW_USER
            }
            BatchResponseItem.Status.ERROR, BatchResponseItem.Status.UNKNOWN -> {
                Log.e("Error while loading user ${userParameters.userAuth.id}")
                SyncOutcome.ERROR
            }
        }
    }

    /**
     * Handles a successful batch item received from the server.
     * Storage synchronization needs to be initialized before calling this function.
     * @return a [SyncOutcome] indicating how the sync went for the given user.
     */
    private suspend fun handleSuccessfulItem(
        params: MultiUserSyncParams,
        userParameters: DidomiUserParameters,
        item: BatchResponseItem
    ): SyncOutcome {
        tokenRepository.resetState()

        val token = item.user?.token
        // After this check, item.user and its token are both non-null, which the non-null
        // assertions below depend on.
        if (item.user == null || token == null || TokenValidator.isExpired(token, configurationRepository.getAppConfiguration())) {
            Log.d("User ${userParameters.userAuth.id} token is expired or not available")
            return SyncOutcome.TOKEN_EXPIRED
        }

        val consents = item.user!!.token!!.consents
        val tcfCs = if (useSyncedTcfCs) item.user!!.tcfCs else null
        val consentString = ConsentStringMapper.map(consents, tcfCs)
        val didRebuildConsentString = consentRepository.applyToken(consentString)

        consentRepository.commitChanges()

        var shouldFetchDcsData = dcsRepository.isSyncRequested()

        // A DCS sync is requested only when the consent string was not rebuilt, no sync is already
        // pending, and this user's DCS auth has not been synced.
        if (!didRebuildConsentString) {
            consentRepository.updateConsents()
            if (!shouldFetchDcsData) {
                // Request a DCS sync if the DCS user auth of this user was not synced yet
                if (!tokenRepository.isDcsUserAuthSynced(userParameters.dcsUserAuth)) {
                    dcsRepository.requestSync()
                    shouldFetchDcsData = true
                }
            }
        }

        val dcsSignature = if (shouldFetchDcsData) dcsRepository.getSignature() else null
        // The signature is stored in params.extras under the user's id, one entry per synced user.
        if (dcsSignature != null) {
            // Keep the DCS signature of this user in the sync params
            params.extras[userParameters.userAuth.id] = dcsSignature
        }

        return SyncOutcome.SUCCESS
    }

    /**
     * Reset the user consent state if necessary
     */
    private fun resetConsentIfNeeded() {
        if (tokenRepository.shouldResetConsents()) {
            consentRepository.resetConsents()
        }
    }

    private fun createSyncParams(users: Array<DidomiUserParameters>): MultiUserSyncParams {
        return MultiUserSyncParams(
            userAgentRepository.getUserAgent(),
            userRepository.getUserId(),
            contextHelper.getSourceType(),
            contextHelper.getVersion(),
            users,
            configurationRepository.getOrganizationId(),
            contextHelper.getApplicationId()
        )
    }

    private fun buildStatus(
        user: DidomiUserParameters,
        outcomes: Map<String, SyncOutcome>?,
        responseStates: Map<String, DcsSyncResult.Status>?,
        errorBeforeSync: LoadUserStatusResult.Error?
    ): LoadUserStatusResult {
        val auth = user.userAuth
        // Users missing from the outcomes, or every user when outcomes is null, are treated as
        // ERROR. Their status is then Cached or Invalid, depending on storage.
        val outcome = outcomes?.get(auth.id) ?: SyncOutcome.ERROR
        val responseStatus = responseStates?.get(auth.id)

        val errorAtEnd =
            errorBeforeSync // an error that happened before the sync takes precedence
                ?: if (outcome == SyncOutcome.ERROR) {
                    LoadUserStatusResult.Error.SyncFailed // the batch sync failed for this user
                } else {
                    responseStatus?.let { SyncResultMapper.toError(it) } // error from the DCS sync, if any
                }

        // A status can only be returned if the user exists in storage
        val userStatus = if (userStorageRepository.hasUser(sharedPreferences, auth)) {
            // Load the stored state of this user
            organizationUserRepository.switchToUser(user)
            resetConsentIfNeeded()

            // A failed or invalid DCS result queues another DCS sync for this user. A successful
            // one records its dcsUserAuth, so handleSuccessfulItem will not request a sync for it
            // again.
            when (responseStatus) {
                DcsSyncResult.Status.Failed, DcsSyncResult.Status.InvalidResult -> {
                    dcsRepository.requestSync()
                }
                DcsSyncResult.Status.Success -> {
                    user.dcsUserAuth?.let {
                        tokenRepository.saveDcsUserAuth(it)
                    }
                }
                else -> {}
            }

            buildCurrentUserStatus(userStatusRepository, consentRepository)
        } else {
            null
        }

        // The date the status for this user was last synced
        val lastUpdated = userStatus?.let {
            // A last-sync date is set only when a stored status exists.
            DateHelper.formatDate(tokenRepository.getSyncInfo().lastSyncDate)
        }

        val isFromCache = userStatus != null
        // NEW_USER and SUCCESS ignore the cache flag. For example, TOKEN_EXPIRED gives Cached for
        // a stored user and Invalid for a user not in storage.
        val status = outcome.toStatus(cached = isFromCache)
        return if (errorAtEnd != null) {
            LoadUserStatusResult(userStatus, auth, lastUpdated, status, errorAtEnd)
        } else {
            LoadUserStatusResult(userStatus, auth, lastUpdated, status, null)
        }
    }

    /**
     * Loads the status of the given users by synchronizing them with the server.
     * @param callback is always called on the main dispatcher with one result per user. If an error
     * occurred, the status is only read from storage and may not be up to date.
     */
    fun loadUserStatuses(users: Array<DidomiUserParameters>, callback: (Array<LoadUserStatusResult>) -> Unit) {
        // Multi-storage is disabled: report the error for every user
        if (!MultiStorageChecker.isEnabled(configurationRepository.getAppConfiguration())) {
            Log.e("Multi-Storage feature disabled, cannot load user statuses")
            // Even when the feature is disabled, the result goes through the queue and the IO
            // dispatcher, so the callback always runs asynchronously on the main dispatcher.
            syncQueue.addJob(
                CoroutineScope(ioDispatcher).launch {
                    loadStatuses(users, callback, null, LoadUserStatusResult.Error.MultiStorageDisabled, null, false)
                }
            )
            return
        }

        // Sync disabled - don't allow user state loading
        if (!configurationRepository.getAppConfiguration().getSyncConfiguration().enabled) {
            Log.e("Sync feature is disabled, cannot load user statuses")
            syncQueue.addJob(
                CoroutineScope(ioDispatcher).launch {
                    loadStatuses(users, callback, null, LoadUserStatusResult.Error.SyncDisabled, null, false)
                }
            )
            return
        }

        // Only the sync path cancels earlier jobs. The disabled paths below just queue a new job.
        syncQueue.cancelJobs()
        syncQueue.addJob(
            CoroutineScope(ioDispatcher).launch {
                syncMutex.withLock {
                    syncUsers(users, callback)
                }
            }
        )
    }

    private suspend fun syncUsers(users: Array<DidomiUserParameters>, callback: (Array<LoadUserStatusResult>) -> Unit) {
        val params = createSyncParams(users)

        val syncTaskResponse = syncRepository.batchSync(params)
        if (syncTaskResponse.hasError()) {
            Log.e("Error loading user statuses: ${syncTaskResponse.getError()}")
            // synced = false because the batch sync failed before any backup was taken.
            loadStatuses(users, callback, null, LoadUserStatusResult.Error.SyncFailed, null, synced = false)
            return
        }

        // Saves the current user before handleBatchItem switches storage to each synced user, so
        // restoreCurrentUser can return to it afterwards.
        organizationUserRepository.backupCurrentUser()

        // Load the outcome based on the response
        val outcomes = try {
            val syncResponse = syncTaskResponse.getValue() as BatchSyncResponse
            // Response items whose organizationUserId matches no requested user are dropped. If an
            // id appears twice, toMap keeps the later outcome.
            syncResponse.data?.mapNotNull { item ->
                val user = users.firstOrNull { it.userAuth.id == item.organizationUserId }
                if (user != null) {
                    item.organizationUserId to handleBatchItem(params, user, item)
                } else null
            }?.toMap()
        } catch (e: SyncApiException) {
            Log.e("Error loading user statuses: Invalid server response", e)
            // synced = true because the backup at the start of batch processing has already been
            // taken.
            loadStatuses(users, callback, null, LoadUserStatusResult.Error.SyncFailed, null, synced = true)
            return
        } ?: emptyMap()

        // After a cancel, statuses are still reported from the outcomes already computed, but DCS
        // signatures are not loaded.
        if (syncQueue.isCancelled()) {
            loadStatuses(users, callback, outcomes, null, null, synced = true)
            return
        }

        consentRepository.commitChanges()

        var dcsSyncResponse: Map<String, DcsSyncResult.Status>? = null
        // Switches back to the current user, then backs it up again. loadStatuses is called with
        // synced = true, so it skips its own backup and later restores this same user.
        synchronized(consentRepository) {
            organizationUserRepository.restoreCurrentUser()
            resetConsentIfNeeded()
            organizationUserRepository.backupCurrentUser()
        }

        // Load the DCS signatures if DCS is enabled
        if (dcsRepository.isEnabled()) {
            val syncResult = dcsRepository.syncSignatures(users)
            if (syncResult.hasError()) {
                Log.e("Unexpected error while loading DCS signatures: ${syncResult.getError()}")
            } else {
                dcsSyncResponse = syncResult.getValue()
            }
        }

        loadStatuses(users, callback, outcomes, null, dcsSyncResponse, synced = true)
    }

    private suspend fun loadStatuses(
        users: Array<DidomiUserParameters>,
        callback: (Array<LoadUserStatusResult>) -> Unit,
        outcomes: Map<String, SyncOutcome>?,
        error: LoadUserStatusResult.Error?,
        responseStates: Map<String, DcsSyncResult.Status>?,
        synced: Boolean
    ) {
        // On paths that fail before the batch sync, no backup has been taken yet. buildStatus
        // switches users, so the current user must be saved here to be restored below.
        if (!synced) {
            organizationUserRepository.backupCurrentUser()
        }
        val results = synchronized(consentRepository) {
            val statuses = users.map { user ->
                buildStatus(user, outcomes, responseStates, error)
            }

            // Switch back to the current user
            organizationUserRepository.restoreCurrentUser()
            resetConsentIfNeeded()

            statuses.toTypedArray()
        }

        consentRepository.commitChanges()

        // The queue is cleared before the callback is posted, so a later loadUserStatuses call
        // starts with an empty queue.
        syncQueue.clearJobs()
        CoroutineScope(mainDispatcher).launch {
            callback(results)
        }
    }

    fun cancelLoading() {
        syncQueue.cancelJobs()
    }
}
