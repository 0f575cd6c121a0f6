/*
 * Loads the consent status of several organization users in one batch and reports one result per
 * input user. It first checks two configuration gates. It then syncs all users through
 * syncRepository on an IO coroutine and may request DCS signatures. Both the sync step and the
 * result-building step change the repositories' current user with setUserParameters. For that
 * reason the main user is saved with saveCurrentUser before the first switch, and it is restored
 * with revertUser before results are delivered. jobWaiter tracks the running load so a new call
 * can cancel it, and deliverResults signals its completion before the callback runs on the main
 * dispatcher.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.DcsSignature.SignatureStatus
import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.LoadUserStatusResult
import io.didomi.sdk.user.sync.model.BatchResponseItem
import io.didomi.sdk.user.sync.model.BatchSyncResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Singleton
internal class UserStatusLoader @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val organizationUserRepository: OrganizationUserRepository,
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
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Holds the launched load job. resetSync cancels it, setJob replaces it for each load, and
     * deliverResults marks it complete. It is created lazily on first access.
     */
    internal val jobWaiter by lazy { JobWaiter() }

    /**
     * Read from the app configuration once, on first use; later configuration changes are not seen
     * by this instance.
     */
    private val useSyncedTcfCs: Boolean by lazy {
        configurationRepository.appConfig.settings.useSyncedTcfCs
    }

    /**
     * Returns at once. Every path ends in deliverResults, so the callback gets an array with one
     * entry per element of users, in the same order, even when the load fails.
     */
    fun loadUserStatuses(
        users: Array<DidomiUserParameters>,
        callback: (Array<LoadUserStatusResult>) -> Unit
    ) {
        // Ensure multi-storage is allowed before
        if (!configurationRepository.appConfig.isConsentRequired) {
            Log.e("Multi-Storage feature disabled, cannot load user statuses")
            // These early exits have not switched user yet, so mainUserBackedUp is false and
            // deliverResults saves the main user itself before reverting. With syncError set,
            // every user gets that error.
            deliverResults(
                users,
                callback,
                null,
                LoadUserStatusResult.Error.MultiStorageDisabled,
                null,
                mainUserBackedUp = false
            )
            return
        }

        // Ensure sync is enabled before
        if (!configurationRepository.appConfig.settings.enabled) {
            Log.e("Sync feature is disabled, cannot load user statuses")
            deliverResults(
                users,
                callback,
                null,
                LoadUserStatusResult.Error.SyncDisabled,
                null,
                mainUserBackedUp = false
            )
            return
        }

        // Reset sync if it was running
        resetSync()

        // Start loading user statuses
        jobWaiter.setJob(
            CoroutineScope(ioDispatcher).launch {
                // Sync users to the API
                val userParams = buildSyncParams(users)
                // The same params object is passed on to toSyncResults, where handleSyncedUser may
                // add DCS entries to its extras.
                val syncResult = syncRepository.sync(userParams)

                if (syncResult.isFailure) {
                    Log.e("Error loading user statuses: ${syncResult.error}")
                    // Nothing was switched yet, so deliverResults performs the backup.
                    deliverResults(
                        users,
                        callback,
                        null,
                        LoadUserStatusResult.Error.SyncFailed,
                        null,
                        mainUserBackedUp = false
                    )
                    return@launch
                }

                // Backup previous user
                organizationUserRepository.saveCurrentUser()
                // saveCurrentUser above must come first, because toSyncResults calls
                // setUserParameters for each user in the response. Every later path therefore
                // passes mainUserBackedUp = true.
                val syncResults: Map<String, SyncStatus> = try {
                    syncResult.value.toSyncResults(users, userParams)
                } catch (e: DidomiException) {
                    Log.e("Error loading user statuses: Invalid server response", e)
                    deliverResults(
                        users,
                        callback,
                        null,
                        LoadUserStatusResult.Error.SyncFailed,
                        null,
                        mainUserBackedUp = true
                    )
                    return@launch
                }

                // Check if coroutine has been canceled
                if (jobWaiter.isCancelled) {
                    Log.d("loadUserStatuses job was canceled")
                    // The sync results already computed are still delivered, without signatures,
                    // so the callback receives an answer even after cancellation.
                    deliverResults(
                        users,
                        callback,
                        syncResults,
                        null,
                        null,
                        mainUserBackedUp = true
                    )
                    return@launch
                }

                // To prevent from requesting DCS signature, we have to return now
                if (!dcsRepository.isDcsEnabled) {
                    Log.d("loadUserStatuses job complete")
                    // With DCS off, signatureResults is null, so per-user errors can only come
                    // from the sync.
                    deliverResults(
                        users,
                        callback,
                        syncResults,
                        null,
                        null,
                        mainUserBackedUp = true
                    )
                    return@launch
                }

                // Request DCS signatures for all users
                val signatureResult = dcsRepository.requestBatchSignatures(users)

                // A signature failure does not fail the load: a null map makes every signature
                // lookup return null, so no user gets a signature-derived error.
                val signatureResults = if (signatureResult.isFailure) {
                    Log.e("Unexpected error while loading DCS signatures: ${signatureResult.error}")
                    null
                } else {
                    signatureResult.value
                }

                Log.d("loadUserStatuses job complete")
                deliverResults(
                    users,
                    callback,
                    syncResults,
                    null,
                    signatureResults,
                    mainUserBackedUp = true
                )
            }
        )
    }

    internal fun resetSync() {
        jobWaiter.cancelJob()
    }

    /**
     * A missing map or a missing user id counts as ERROR. For example, a user absent from the
     * response gets ERROR, which maps to Cached if the user has a stored token and Invalid
     * otherwise.
     */
    private fun Map<String, SyncStatus>?.getResult(userId: String) =
        this?.get(userId) ?: SyncStatus.ERROR

    private fun Map<String, SignatureStatus>?.getResult(userId: String) =
        this?.get(userId)

    private fun BatchSyncResponse.toSyncResults(
        users: Array<DidomiUserParameters>,
        apiRequestParams: MultiUserSyncParams
    ): Map<String, SyncStatus> {
        // A null data list gives an empty map. Items run in response order, and each matched item
        // switches the current user inside syncResult. If an id appears twice, toMap keeps the
        // later status.
        return data?.mapNotNull { item ->
            val user = users.find { it.userAuth.id == item.organizationUserId }
            // User not found here means this is an invalid API response, so we ignore it
            user?.let {
                val status = syncResult(apiRequestParams, it, item)
                item.organizationUserId to status
            }
        }?.toMap() ?: mapOf()
    }

    private fun buildSyncParams(usersParams: Array<DidomiUserParameters>): MultiUserSyncParams {
        return MultiUserSyncParams(
            userAgent = userAgentRepository.userAgent,
            deviceId = userRepository.userId,
            sdkVersion = contextHelper.sdkVersion,
            sdkPlatform = contextHelper.sdkPlatform,
            usersParams = usersParams,
            didomiKey = configurationRepository.apiKey,
            mobileApp = contextHelper.packageName
        )
    }

    /**
     * Order matters here. Results are built while users are switched, then the main user is
     * restored and consents are reloaded if the user changed. Only then is completion signalled,
     * and the callback is posted to mainDispatcher last.
     */
    private fun deliverResults(
        users: Array<DidomiUserParameters>,
        callback: (Array<LoadUserStatusResult>) -> Unit,
        syncResults: Map<String, SyncStatus>?,
        syncError: LoadUserStatusResult.Error?,
        signatureResults: Map<String, SignatureStatus>?,
        mainUserBackedUp: Boolean
    ) {
        // Back up the main user if it wasn't backed up earlier
        if (!mainUserBackedUp) {
            organizationUserRepository.saveCurrentUser()
        }

        // buildUserStatusResult may switch the current user for each entry, which is why
        // revertUser must follow.
        val results = users.map { user ->
            buildUserStatusResult(user, syncResults, signatureResults, syncError)
        }.toTypedArray()

        // Revert to the main user at the end
        organizationUserRepository.revertUser()

        // Update user if needed
        refreshConsentsIfNeeded()

        // Informs the SDK that the async operation is complete
        jobWaiter.signalCompletion()

        // Deliver results on main thread
        CoroutineScope(mainDispatcher).launch {
            callback.invoke(results)
        }
    }

    private fun buildUserStatusResult(
        user: DidomiUserParameters,
        syncResults: Map<String, SyncStatus>?,
        signatureResults: Map<String, SignatureStatus>?,
        syncError: LoadUserStatusResult.Error?
    ): LoadUserStatusResult {
        val userAuth = user.userAuth

        // Get sync result for this user
        val syncResult: SyncStatus =
            syncResults.getResult(userAuth.id)

        // Get signature result for this user
        val signatureResult: SignatureStatus? =
            signatureResults.getResult(userAuth.id)

        // Check for errors
        val error = syncError ?: when (syncResult) {
            SyncStatus.ERROR ->
                LoadUserStatusResult.Error.SyncFailed
            else -> signatureResult?.toUserStatusError()
        }

        // If this user has a consent token, then load current status
        val currentUserStatus: CurrentUserStatus? =
            if (userStorageRepository.hasToken(sharedPreferences, userAuth)) {
                // Switch to this user
                organizationUserRepository.setUserParameters(user)

                // Reload consents in case usere was changed
                refreshConsentsIfNeeded()

                // Update the DCS signature state from the signature result
                when (signatureResult) {
                    // A failed or invalid signature removes the saved one. A successful one
                    // records this user's DCS auth as the last signed user; this is skipped if
                    // dcsUserAuth is null.
                    SignatureStatus.Failed,
                    SignatureStatus.InvalidResult -> dcsRepository.removeInvalidSignature()
                    SignatureStatus.Success -> user.dcsUserAuth?.let {
                        tokenRepository.setLastSignedDcsUser(it)
                    }
                    else -> { /* Nothing to do */ }
                }

                // Load user status to retrieve consents
                toCurrentUserStatus(userStatusRepository, consentRepository)
            } else {
                null
            }

        val lastSyncDate = if (currentUserStatus != null)
            // Read from the token of the user switched to above, so it is only meaningful when
            // currentUserStatus exists.
            DateHelper.formatDate(tokenRepository.getConsentToken().lastSyncDate)
        else null

        // For example, SUCCESS gives Synced whether or not a status was loaded, while ERROR gives
        // Cached only when currentUserStatus is non-null.
        val status = syncResult.toLoadStatus(currentUserStatus != null)

        return if (error != null)
            LoadUserStatusResult(
                currentUserStatus,
                userAuth,
                lastSyncDate,
                status,
                error
            )
        else
            LoadUserStatusResult(currentUserStatus, userAuth, lastSyncDate, status, null)
    }

    /**
     * Switches to the response's user first, so that markSynced, consent updates and DCS checks in
     * handleSyncedUser act on that user's token.
     */
    private fun syncResult(
        params: MultiUserSyncParams,
        currentUser: DidomiUserParameters,
        syncResponse: BatchResponseItem
    ): SyncStatus {
        // Switch to this user
        organizationUserRepository.setUserParameters(currentUser)

        // Reload consents if the user changed
        refreshConsentsIfNeeded()

        return when (syncResponse.status()) {
            BatchResponseItem.ResponseStatus.SUCCESS -> handleSyncedUser(
                params,
                currentUser,
                syncResponse
            )
            BatchResponseItem.ResponseStatus.NOT_FOUND -> SyncStatus.NEW_USER.also {
                Log.d("User ${currentUser.userAuth.id} not found")
            }
            // Both ERROR and UNKNOWN responses map to SyncStatus.ERROR, which later becomes
            // SyncFailed for that user.
            BatchResponseItem.ResponseStatus.ERROR,
            BatchResponseItem.ResponseStatus.UNKNOWN -> SyncStatus.ERROR.also {
                Log.e("Error while loading user ${currentUser.userAuth.id}")
            }
        }
    }

    private fun handleSyncedUser(
        params: MultiUserSyncParams,
        currentUser: DidomiUserParameters,
        syncResponse: BatchResponseItem
    ): SyncStatus {
        // Mark token as synced
        tokenRepository.markSynced()

        // Apply token only if it's valid
        val user = syncResponse.user
        val consentToken = user?.token

        // Check consent token
        return if (user == null || consentToken == null || !isTokenUpToDate(
                consentToken,
                configurationRepository.appConfig
            )
        ) {
            Log.d("User ${currentUser.userAuth.id} token is expired or not available")
            SyncStatus.TOKEN_EXPIRED
        } else {
            // Update consents from sync response
            val areConsentsUpdated = consentRepository
                .updateConsentFromParameters(
                    UserStatusParameters.fromConsents(
                        consentToken.consents,
                        if (shouldUseSyncedTcfCs()) user.tcfCs
                        else null
                    )
                )

            // Starts from the repository's own answer and may be forced to true below.
            var dcsRefreshNeeded = dcsRepository.needsDcsRefresh()

            // When consents were not updated, commit them and drop the DCS signature
            // if it does not belong to this user
            if (!areConsentsUpdated) {
                consentRepository.commitConsent()
                if (!dcsRefreshNeeded && !tokenRepository.isLastSignedDcsUser(currentUser.dcsUserAuth)) {
                    dcsRepository.removeInvalidSignature()
                    dcsRefreshNeeded = true
                }
            }

            if (dcsRefreshNeeded) {
                // Stores the saved DCS in the params extras under this user's id. Nothing is added
                // if no DCS is saved.
                dcsRepository.savedDcs?.let { dcs ->
                    params.extras[currentUser.userAuth.id] = dcs
                }
            }
            SyncStatus.SUCCESS
        }
    }

    /**
     * Reinitializes consents only when the token repository reports a user change, so repeated
     * calls for the same user do no extra work.
     */
    private fun refreshConsentsIfNeeded() {
        if (tokenRepository.isUserChanged()) {
            consentRepository.initialize()
        }
    }

    private fun shouldUseSyncedTcfCs() = useSyncedTcfCs

    /**
     * Per-user sync outcome. toLoadStatus maps it to the public status: TOKEN_EXPIRED and ERROR
     * both depend on whether a current status was loaded, giving Cached when it was and Invalid
     * when it was not.
     */
    internal enum class SyncStatus {
        NEW_USER,
        TOKEN_EXPIRED,
        SUCCESS,
        ERROR;

        private fun resolveStatus(hasCurrentUserStatus: Boolean) = if (hasCurrentUserStatus) {
            LoadUserStatusResult.Status.Cached
        } else {
            LoadUserStatusResult.Status.Invalid
        }

        fun toLoadStatus(hasCurrentUserStatus: Boolean) = when (this) {
            NEW_USER -> LoadUserStatusResult.Status.NewUser
            SUCCESS -> LoadUserStatusResult.Status.Synced
            TOKEN_EXPIRED -> resolveStatus(hasCurrentUserStatus)
            ERROR -> resolveStatus(hasCurrentUserStatus)
        }
    }
}
