/*
 * Keeps mutable state for the current user: auth, its serialized string, auth params and underage
 * and dcs flags. Assigning userAuth always refreshes serializedUserAuth, keeping both in step.
 * saveCurrentUser snapshots four values; restoreUser writes them back once, then drops the
 * snapshot.
 */
package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams

internal open class UserStateHolder {
    // Keeps the serialized form in sync with the current user auth
    open var userAuth: UserAuth? = null
        set(value) {
            field = value
            serializedUserAuth = value?.let { UserAuthSerializer.serialize(it) }
        }

    var serializedUserAuth: String? = null
        /**
         * Only the userAuth setter writes this; a null auth clears it.
         */
        private set

    open var userAuthParams: UserAuthParams? = null
    open var isUnderage: Boolean = false
    open var dcsEnabled: Boolean? = null
    open var userAuthParamsArray: Array<UserAuthParams>? = null

    private var savedUser: UserSnapshot? = null

    open fun clear() {
        userAuth = null
        userAuthParams = null
        isUnderage = false
        dcsEnabled = null
        userAuthParamsArray = null
        savedUser = null
    }

    open fun replaceUserAuth(auth: UserAuth) {
        userAuthParams = null
        // Replacing auth sets dcsEnabled to false, whereas clear sets it to null.
        dcsEnabled = false
        isUnderage = false
        userAuth = auth
    }

    open fun loadFromParameters(userParameters: DidomiUserParameters) {
        dcsEnabled = false
        userAuthParams = userParameters.dcsUserAuth
        userAuth = userParameters.userAuth
        // A null isUnderage in the parameters counts as false.
        isUnderage = userParameters.isUnderage == true
    }

    open fun restoreUser() {
        savedUser?.let {
            Log.d("revertUser: $it")
            userAuthParams = it.userAuthParams
            dcsEnabled = it.dcsEnabled
            userAuth = it.userAuth
            isUnderage = it.underage
        }
        // Runs even without a snapshot, so a second restoreUser call changes nothing;
        // userAuthParamsArray is never snapshotted.
        savedUser = null
    }

    open fun saveCurrentUser() {
        UserSnapshot(
            userAuthParams,
            dcsEnabled,
            userAuth,
            isUnderage
        ).also {
            savedUser = it
            Log.d("saveCurrentUser: $it")
        }
    }
}
