/*
 * Holds the current user's authentication, context and underage flag in memory, with a single-slot
 * snapshot that saveCurrentUser fills and revertUser restores and then clears. Assigning userAuth
 * also re-serializes it into userAuthJson, so reset, revert and both apply methods keep the two in
 * step.
 */
package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserContext

internal open class UserStateHolder {

    open var userAuth: UserAuth? = null
        set(value) {
            field = value
            userAuthJson = value?.let { UserAuthSerializer.serialize(it) }
        }
    var userAuthJson: String? = null
        private set
    open var dcsUserAuthParams: UserAuthParams? = null
    open var underage: Boolean = false
    open var userContext: UserContext? = null
    open var userAuthEnabled: Boolean? = null
    open var userAuthParamsList: Array<UserAuthParams>? = null

    private var savedUser: UserState? = null

    open fun reset() {
        userAuth = null
        dcsUserAuthParams = null
        underage = false
        userContext = null
        userAuthEnabled = null
        userAuthParamsList = null
        savedUser = null
    }

    /**
     * Clears DCS parameters and the underage flag but leaves userContext unchanged.
     */
    open fun applyUserAuth(userAuth: UserAuth) {
        dcsUserAuthParams = null
        userAuthEnabled = false
        underage = false
        this.userAuth = userAuth
    }

    open fun applyUserParameters(userParameters: DidomiUserParameters) {
        userAuthEnabled = false
        dcsUserAuthParams = userParameters.dcsUserAuth
        // A null userAuth in the parameters keeps the previously set one, while a null userContext
        // does overwrite.
        userParameters.userAuth?.let { userAuth = it }
        // A null isUnderage counts as false.
        underage = userParameters.isUnderage == true
        userContext = userParameters.userContext
    }

    /**
     * With no snapshot nothing is restored, but the slot is still cleared.
     */
    open fun revertUser() {
        savedUser?.let {
            Log.d("revertUser: $it")
            dcsUserAuthParams = it.dcsUserAuthParams
            userAuthEnabled = it.userAuthEnabled
            userAuth = it.userAuth
            userContext = it.userContext
            underage = it.underage
        }
        savedUser = null
    }

    /**
     * Replaces any earlier snapshot; only one is kept.
     */
    open fun saveCurrentUser() {
        savedUser = UserState(
            dcsUserAuthParams,
            userAuthEnabled,
            userAuth,
            underage,
            userContext
        ).also { Log.d("saveCurrentUser: $it") }
    }
}
