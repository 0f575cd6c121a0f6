package io.didomi.sdk

import android.content.Context
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * UserStatusDispatcher handles sending the user's consent and legitimate interest status to the SDK listeners.
 */
@Singleton
internal class UserStatusDispatcher @Inject constructor(
    private val context: Context,
    private val userStatusRepositoryProvider: Provider<UserStatusManager>,
    private val configurationRepository: SdkConfig,
) {

    /**
     * Map between the user status listeners and their status (is enabled or not).
     */
    private val statusMap by lazy {
        // The listeners are built once, on first use, from the app config at that moment.
        val listeners = listOf<UserStatusListener>(
            AirbridgeTracker(configurationRepository.appConfig),
            BranchConsentHandler(context, configurationRepository.appConfig),
            FirebaseConsentSync(context, configurationRepository.appConfig)
        )
        // isEnabled() is read only once, so a listener's enabled state is frozen after the first
        // access.
        listeners.associateWith { it.isEnabled() }
    }

    /**
     * Flag indicating if all listeners are disabled.
     */
    private val allDisabled by lazy { statusMap.values.none { it } }

    /**
     * The user status repository.
     */
    private val userStatusRepository by lazy { userStatusRepositoryProvider.get() }

    /**
     * Dispatch the user consent status to the SDK listeners.
     */
    fun dispatchStatus() {
        // Return early if there are no enabled listeners
        if (allDisabled) return

        // Generate the user's consent status for each vendor and purpose
        val userStatus = userStatusRepository.currentUserStatus

        // One status snapshot is shared by every enabled listener. Disabled ones are skipped
        // without being called.
        statusMap.forEach { (userStatusListener, isEnabled) ->
            if (isEnabled) {
                userStatusListener.updateUserStatus(userStatus)
            }
        }
    }
}
