/*
 * Holds the current organization user and the matching DCS settings in memory, together with one
 * saved snapshot. switchToUser and setUserParameters replace the current user, saveCurrentUser
 * copies the whole state into the snapshot, and revertUser restores that snapshot once and then
 * discards it. reset clears both the current state and the snapshot.
 */
package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class OrganizationUserRepository @Inject constructor() {

    var userKey: String? = null
        private set

    /**
     * Every assignment recomputes userKey, so the two never diverge; assigning null clears userKey
     * too.
     */
    open var user: UserAuth? = null
        set(value) {
            field = value
            userKey = value?.hashIdentifier()
        }

    open var userAuthParams: UserAuthParams? = null
    open var isUnderage: Boolean = false

    open var dcsFlag: Boolean? = null

    open var users: Array<UserAuthParams>? = null
    private var savedUser: TempUserParameters? = null

    open fun reset() {
        user = null
        userAuthParams = null
        isUnderage = false
        dcsFlag = null
        users = null
        savedUser = null
    }

    open fun switchToUser(userAuth: UserAuth) {
        userAuthParams = null
        // Switching sets dcsFlag to false, whereas reset sets it to null.
        dcsFlag = false
        isUnderage = false
        user = userAuth
    }

    open fun setUserParameters(userParameters: DidomiUserParameters) {
        dcsFlag = false
        // The DCS params may be null, which leaves no user for DcsManager to record as last
        // signed.
        userAuthParams = userParameters.dcsUserAuth
        user = userParameters.userAuth
        isUnderage = userParameters.isUnderage == true
    }

    open fun revertUser() {
        // Without a snapshot, nothing changes apart from clearing savedUser.
        savedUser?.run {
            Log.d("revertUser: $this")
            userAuthParams = dcsUserAuth
            dcsFlag = overrideMainStorage
            // Assigned through the setter, so userKey is restored along with the user.
            user = userAuth
            isUnderage = userIsUnderage
        }
        savedUser = null
    }

    open fun saveCurrentUser() {
        val user = TempUserParameters(
            dcsUserAuth = userAuthParams,
            overrideMainStorage = dcsFlag,
            userAuth = this.user,
            userIsUnderage = isUnderage
        )
        savedUser = user
        Log.d("saveCurrentUser: $user")
    }
}
