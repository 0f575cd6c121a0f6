package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams

/**
 * The state of a user session.
 */
internal open class UserSessionState {
    var userAuth: UserAuth? = null
        set(value) {
            // Every assignment recomputes userAuthJson, and null clears it. That keeps the two
            // fields in step.
            field = value
            this.userAuthJson = value?.let { authIdentifier(it) }
        }

    var userAuthParams: UserAuthParams? = null
    var isUnderage: Boolean = false
    /**
     * This is null after reset() and false once a user is applied, so null means no user was ever
     * set.
     */
    var dcsEnabled: Boolean? = null
    var dcsUserAuthParams: Array<UserAuthParams>? = null
    var userAuthJson: String? = null
        /**
         * Only the userAuth setter writes this field.
         */
        private set

    /**
     * An object to temporarily save the current user's (if any) and set a new one.
     * This is used to open the Consent Notice for a certain user without changing the [currentUser]
     * in the SDK.
     */
    private var savedUser: TempUserParameters? = null

    /**
     * Apply the [userAuth] of a newly set user. Should only be used by the SDK
     */
    internal fun applyUserAuth(userAuth: UserAuth) {
        // Clear any user params
        userAuthParams = null
        // Initially set dcsEnabled to false since the user is not yet set in the SDK.
        dcsEnabled = false
        // At this point, user is not underage
        isUnderage = false

        // Propagate the update to dependencies
        this.userAuth = userAuth
    }

    /**
     * Apply the [userParameters] of a newly set user. Should only be used by the SDK
     */
    internal fun applyUserParameters(userParameters: DidomiUserParameters) {
        // Initially set dcsEnabled to false since the user is not yet set in the SDK.
        dcsEnabled = false

        // This may be null. The value is stored as given.
        this.userAuthParams = userParameters.dcsUserAuth

        // Now that we have the required current user and current authId, update the user's authId.
        userAuth = userParameters.userAuth

        // Set the user's underage flag.
        this.isUnderage = userParameters.isUnderage == true
    }

    /**
     * If a user was temporarily saved, replace the current user to the saved one.
     * Should only be used by the SDK.
     */
    internal fun revertUser() {
        // userAuth goes through its setter, so userAuthJson is rebuilt from the restored user.
        savedUser?.let {
            Log.d("revertUser: $it")
            userAuthParams = it.dcsUserAuth
            dcsEnabled = it.overrideMainStorage
            userAuth = it.userAuth
            isUnderage = it.userIsUnderage
        }

        // The saved user is cleared even when nothing was saved, so a second revert changes
        // nothing.
        savedUser = null
    }

    /**
     * Saved user is used whenever a temporary user consent is required instead of the default user.
     */
    internal fun saveCurrentUser() {
        // Only one snapshot is kept. A second save before revertUser overwrites the first one.
        val tempUserParams = TempUserParameters(userAuthParams, dcsEnabled, userAuth, isUnderage)
        savedUser = tempUserParams
        Log.d("saveCurrentUser: $tempUserParams")
    }

    /**
     * Reset the user's current state
     */
    internal fun reset() {
        // No user set
        userAuth = null
        // No parameters set
        userAuthParams = null
        // User is not underage by default
        isUnderage = false
        // Overriding main storage is not enabled by default
        dcsEnabled = null
        // No DCS user auth parameters by default
        dcsUserAuthParams = null
        // Reset saved user
        savedUser = null
    }
}
