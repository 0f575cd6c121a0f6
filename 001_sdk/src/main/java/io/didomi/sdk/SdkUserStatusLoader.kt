/*
 * Loads the consent status of several organization users in one batch sync request and returns one
 * LoadUserStatusResult per requested user through a callback on the main dispatcher.
 * loadUserStatuses checks the configuration, waits for any earlier job, then runs on the IO
 * dispatcher: it sends the batch, applies each returned user's token consents through loadUser and
 * processUser, optionally fetches DCS signatures, and ends in notifyStatuses. notifyStatuses
 * builds each result with createStatus, which reapplies every requested user that has a stored
 * token. The repositories' current user is saved before this per-user work and reverted
 * afterwards, always while holding the consentRepository lock. The SyncJobHolder in helper tracks
 * the running job and is completed by notifyStatuses.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.models.LoadUserStatusResult
import io.didomi.sdk.user.sync.model.BatchResponseItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SdkUserStatusLoader(
    private val configurationRepository: ConfigurationRepository,
    private val organizationUserRepository: UserSessionState,
    private val consentRepository: ConsentRepository,
    private val tokenRepository: ConsentTokenStorage,
    private val contextHelper: WebSdkConfig,
    private val userStatusRepository: UserStatusManager,
    private val userAgentRepository: UserAgent,
    private val userRepository: UserIdStore,
    private val syncRepository: BatchSyncClient,
    private val dcsRepository: DcsManager,
    private val userStorageRepository: MultiUserStorage,
    private val sharedPreferences: SharedPreferences,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Read from the app config once, on first use; later changes to the sync config are not seen
     * by this instance.
     */
    private val useSyncedTcfCs by lazy {
        configurationRepository.appConfig.syncConfig().useSyncedTcfCs
    }

    /**
     * Outcome of loading one user from the batch response; createStatus defaults to ERROR for any
     * requested user missing from the response map.
     */
    internal enum class UserLoadState {
        NEW_USER, TOKEN_EXPIRED, SUCCESS, ERROR;

        /**
         * Used only for the TOKEN_EXPIRED and ERROR outcomes, where the result depends on whether
         * a locally stored token produced a current user status.
         */
        private fun statusFor(hasToken: Boolean): LoadUserStatusResult.Status =
            if (hasToken) LoadUserStatusResult.Status.Cached else LoadUserStatusResult.Status.Invalid

        /**
         * Example: TOKEN_EXPIRED with a stored token gives Cached, ERROR without one gives
         * Invalid, and NEW_USER gives NewUser whatever hasToken is.
         */
        fun toStatus(hasToken: Boolean): LoadUserStatusResult.Status = when (this) {
            NEW_USER -> LoadUserStatusResult.Status.NewUser
            SUCCESS -> LoadUserStatusResult.Status.Synced
            TOKEN_EXPIRED, ERROR -> statusFor(hasToken)
        }
    }

    /**
     * Applies the request's parameters before updateConsentIfNeeded, so the user-change check and
     * any processUser consent work run against this request's user.
     */
    private suspend fun loadUser(syncRequest: MultiUserSyncParams, request: DidomiUserParameters, responseItem: BatchResponseItem): UserLoadState {
        // Apply user parameters
        organizationUserRepository.applyUserParameters(request)
        updateConsentIfNeeded()

        return when (responseItem.status()) {
            // Map response statuses
            BatchResponseItem.Status.SUCCESS -> processUser(syncRequest, request, responseItem)
            BatchResponseItem.Status.NOT_FOUND -> {
                Log.d("User ${request.userAuth.id} not found")
                UserLoadState.NEW_USER
            }
            BatchResponseItem.Status.ERROR, BatchResponseItem.Status.UNKNOWN -> {
                Log.e("Error while loading user ${request.userAuth.id}")
                UserLoadState.ERROR
            }
        }
    }

    /**
     * Records the sync time before any check, so it is marked even when the token turns out to be
     * missing or expired.
     */
    private suspend fun processUser(syncRequest: MultiUserSyncParams, request: DidomiUserParameters, responseItem: BatchResponseItem): UserLoadState {
        tokenRepository.markSyncedNow()
        val user = responseItem.user
        val token = user?.token

        // If user or token is null or if the token is out of date, return solely based on api status
        if (user == null || token == null || SyncResponseUtils.shouldRenewConsent(
                token, configurationRepository.appConfig
            )
        ) {
            Log.d("User ${request.userAuth.id} token is expired or not available")
            return UserLoadState.TOKEN_EXPIRED
        }
        val consents = token.consents
        val tcfCsDecoded = if (isUseSyncedTcfCs()) user.tcfCs else null
        // applyUserStatusParameters reports whether the token consents could be applied; the
        // repository is saved before that result is checked.
        val success = consentRepository.applyUserStatusParameters(
            UserStatusParameters.create(consents, tcfCsDecoded)
        )
        consentRepository.save()

        // If the consents could not be applied, reset them
        var isDcsInvalid = dcsRepository.isDcsInvalid()
        // On failure the consents are reset; a still-valid DCS that is not signed for this user's
        // dcsUserAuth loses its stored signature and is then treated as invalid.
        if (!success) {

            // Reset
            consentRepository.resetConsent()

            // Clear the stored signature if the DCS is still valid but not signed for this user
            if (!isDcsInvalid && !tokenRepository.isSignedDcsUser(request.dcsUserAuth)) {
                dcsRepository.trimStoredSignature()
                isDcsInvalid = true
            }
        }

        // Attach the stored DCS content to the sync request if it is invalid
        val dcsContent = if (isDcsInvalid) dcsRepository.storedDcs else null
        // The invalid DCS content is kept in the request metadata under the organization user ID;
        // processUser still returns SUCCESS in this case.
        if (dcsContent != null) {
            syncRequest.metadata[request.userAuth.id] = dcsContent
        }

        return UserLoadState.SUCCESS
    }

    private fun isUseSyncedTcfCs(): Boolean {
        return useSyncedTcfCs
    }

    /**
     * Clears the consent cache only when the token repository reports a user change; it is called
     * after each applyUserParameters and after each revertUser.
     */
    private fun updateConsentIfNeeded() {
        if (tokenRepository.isUserChanged()) {
            consentRepository.clearCache()
        }
    }

    /**
     * Collects device, SDK, app and API key details from the repositories; users is passed as the
     * same array the caller provided.
     */
    private fun buildRequest(users: Array<DidomiUserParameters>): MultiUserSyncParams {
        return MultiUserSyncParams(
            userAgent = userAgentRepository.getUserAgent(),
            userId = userRepository.getUserId(),
            sdkVersion = contextHelper.getSdkVersion(),
            sdkType = contextHelper.getPlatformName(),
            users = users,
            apiKey = configurationRepository.getApiKey(),
            packageId = contextHelper.getPackageName()
        )
    }

    /**
     * Builds one result; the explicit error argument takes priority over any error derived from
     * the sync or DCS signature status.
     */
    private fun createStatus(
        request: DidomiUserParameters,
        responseStatuses: Map<String, UserLoadState?>?,
        // Map of user ID -> signature status
        dcsSignatureStatuses: Map<String, SyncStatus.SignatureStatus>?,
        error: LoadUserStatusResult.Error?
    ): LoadUserStatusResult {
        val userAuth = request.userAuth

        // A null map or a user ID absent from it counts as ERROR, so users the server did not
        // return end up reported with SyncFailed.
        val responseStatus = responseStatuses?.get(userAuth.id) ?: UserLoadState.ERROR
        val signatureStatus = dcsSignatureStatuses?.get(userAuth.id)

        // Determine error code
        val statusError = error ?: when {
            // SyncFailed wins over a DCS signature error when both apply; a signature status is
            // mapped to an error only after a non-error sync.
            responseStatus == UserLoadState.ERROR -> LoadUserStatusResult.Error.SyncFailed
            signatureStatus != null -> UserStatusMapper.toLoadError(signatureStatus)
            else -> null
        }

        // Only users with a stored token get a current user status; their parameters are applied
        // again here, so the repositories report this user's consents when the status is built.
        val currentUserStatus = if (userStorageRepository.hasToken(sharedPreferences, userAuth)) {
            organizationUserRepository.applyUserParameters(request)
            updateConsentIfNeeded()

            // Apply the DCS signature status before building the current user status
            when (signatureStatus) {
                // Both Failed and InvalidResult signatures remove the stored signature before the
                // status is built.
                SyncStatus.SignatureStatus.Failed,
                SyncStatus.SignatureStatus.InvalidResult -> {
                    // If applying signature failed, remove it
                    dcsRepository.trimStoredSignature()
                }
                // A successful signature is recorded only when the request carries a dcsUserAuth.
                SyncStatus.SignatureStatus.Success -> {
                    // If applying signature succeeded, set it in the token repository.
                    request.dcsUserAuth?.let {
                        tokenRepository.setSignedDcsUser(it)
                    }
                }
                else -> { /* Ignore */ }
            }

            CurrentUserStatusBuilder.buildCurrentUserStatus(userStatusRepository, consentRepository)
        } else {
            null
        }

        // Fetch last sync time
        val lastSyncDate = currentUserStatus?.let {
            // The last sync date is formatted only when a current user status exists, otherwise it
            // stays null.
            TimeFormatter.formatIsoDate(tokenRepository.getConsentToken().lastSyncDate)
        }

        // toStatus receives whether a current user status was built, which decides between Cached
        // and Invalid for expired or failed loads.
        return LoadUserStatusResult(
            currentUserStatus, userAuth, lastSyncDate, responseStatus.toStatus(currentUserStatus != null), statusError
        )
    }

    private suspend fun notifyStatuses(
        requests: Array<DidomiUserParameters>,
        callback: (Array<LoadUserStatusResult>) -> Unit,
        responseStatuses: Map<String, UserLoadState?>?,
        error: LoadUserStatusResult.Error? = null,
        dcsSignatureStatuses: Map<String, SyncStatus.SignatureStatus>? = null,
        preserveCurrentUser: Boolean = true
    ) {
        if (!preserveCurrentUser) {
            organizationUserRepository.saveCurrentUser()
        }
        // createStatus switches the repositories' user per request, so all results are built and
        // the saved user is restored under the same lock used by loadUserStatuses.
        val result = synchronized(consentRepository) {
            val statuses = requests.map { createStatus(it, responseStatuses, dcsSignatureStatuses, error) }.toTypedArray()
            organizationUserRepository.revertUser()
            updateConsentIfNeeded()
            statuses
        }

        // Notify
        consentRepository.save()
        // Completes the tracked job before the callback is posted, so the callback runs after
        // helper has been marked complete.
        helper.complete()

        // The callback always runs on the main dispatcher, whichever dispatcher built the results.
        CoroutineScope(mainDispatcher).launch {
            callback(result)
        }
    }

    private val helperLazy = lazy { SyncJobHolder() }
    val helper by helperLazy

    /**
     * Load a set of users statuses
     */
    fun loadUserStatuses(
        users: Array<DidomiUserParameters>,
        callback: (Array<LoadUserStatusResult>) -> Unit
    ) {
        // Both configuration checks return early without calling reset, and every requested user
        // gets a result carrying the matching error.
        if (!isConsentRequired(configurationRepository.appConfig)) {
            Log.e("Multi-Storage feature disabled, cannot load user statuses")
            helper.setJob(CoroutineScope(ioDispatcher).launch {
                notifyStatuses(
                    users,
                    callback,
                    responseStatuses = null,
                    error = LoadUserStatusResult.Error.MultiStorageDisabled,
                    dcsSignatureStatuses = null,
                    preserveCurrentUser = false
                )
            })
            return
        }

        if (!configurationRepository.appConfig.syncConfig().enabled) {
            Log.e("Sync feature is disabled, cannot load user statuses")
            helper.setJob(CoroutineScope(ioDispatcher).launch {
                notifyStatuses(
                    users,
                    callback,
                    responseStatuses = null,
                    error = LoadUserStatusResult.Error.SyncDisabled,
                    dcsSignatureStatuses = null,
                    preserveCurrentUser = false
                )
            })
            return
        }

        // Ensure nothing else is running
        reset()

        // Execute in IO thread
        helper.setJob(CoroutineScope(ioDispatcher).launch {
            // Prepare request
            val syncRequest = buildRequest(users)

            // Send the batch sync request
            val response = syncRepository.sendBatchSync(syncRequest)

            // A failed request happens before saveCurrentUser, so preserveCurrentUser is false to
            // let notifyStatuses save the user it will revert to.
            if (response.isFailure) {
                Log.e("Error loading user statuses: ${response.error}")
                notifyStatuses(
                    users,
                    callback,
                    responseStatuses = null,
                    error = LoadUserStatusResult.Error.SyncFailed,
                    dcsSignatureStatuses = null,
                    preserveCurrentUser = false
                )
                return@launch
            }

            // From here on loadUser changes the current user, so it is saved first and the later
            // notify and revert calls keep the default preserveCurrentUser.
            organizationUserRepository.saveCurrentUser()

            // Parse the response
            val responseStatuses: Map<String, UserLoadState?> = try {
                // Response items whose organization user ID matches no requested user are dropped;
                // with duplicate IDs, find uses the first matching request and toMap keeps the
                // last item.
                response.value.data.orEmpty().mapNotNull { data ->
                    val request = users.find {
                        // Match against the user id
                        it.userAuth.id == data.organizationUserId
                    } ?: return@mapNotNull null

                    Pair(data.organizationUserId, loadUser(syncRequest, request, data))
                }.toMap()
            } catch (exception: DidomiSdkException) {
                // Any DidomiSdkException thrown while mapping the items discards all statuses
                // gathered so far and reports SyncFailed for every user.
                Log.e("Error loading user statuses: Invalid server response", exception)
                notifyStatuses(
                    users,
                    callback,
                    responseStatuses = null,
                    error = LoadUserStatusResult.Error.SyncFailed,
                    dcsSignatureStatuses = null
                )
                return@launch
            }

            // IMPORTANT: check for pending job before making the DCS batch request
            if (helper.isPending()) {
                // When helper reports a pending job, the results are sent with the sync statuses
                // already parsed and the DCS signature request is skipped.
                notifyStatuses(
                    users,
                    callback,
                    responseStatuses,
                    error = null,
                    dcsSignatureStatuses = null
                )
                return@launch
            }

            // Save consents
            consentRepository.save()

            // User statuses are up-to-date, proceed with the DCS signature fetching
            synchronized(consentRepository) {
                // Restores the saved user and saves it again, so the revert done later by
                // notifyStatuses returns to it after createStatus switches users.
                organizationUserRepository.revertUser()
                updateConsentIfNeeded()

                // Save current user
                organizationUserRepository.saveCurrentUser()
            }

            // Only if DCS is enabled
            val dcsSignatureStatuses: Map<String, SyncStatus.SignatureStatus>? = if (!dcsRepository.isDcsEnabled()) {
                // When DCS is disabled no signature statuses are passed, so createStatus derives
                // errors only from the sync result.
                null
            } else {
                // Send and parse DCS statuses if DCS is enabled and response does not contain errors
                val dcsStatusesResponse = dcsRepository.requestBatchSignatures(users)
                // A failed signature request is logged and treated like disabled DCS instead of
                // failing the whole load.
                if (dcsStatusesResponse.isFailure) {
                    Log.e("Unexpected error while loading DCS signatures: ${dcsStatusesResponse.error}")
                    null
                } else {
                    dcsStatusesResponse.value
                }
            }

            // Return the results
            notifyStatuses(
                users,
                callback,
                responseStatuses,
                error = null,
                dcsSignatureStatuses = dcsSignatureStatuses
            )
        })
    }

    /**
     * Reset the status load
     */
    fun reset() {
        // loadUserStatuses calls this before starting a new batch job, so it first waits on helper
        // for the previous job.
        helper.waitForJob()
    }
}
