/*
 * Extends the single-user parameters with an optional array of extra user credentials in
 * synchronizedUsers and an overrideMainStorage flag that defaults to true. A Kotlin data class
 * compares array properties by reference, so equals and hashCode are written by hand to compare
 * the array by content.
 */
package io.didomi.sdk

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams

@Keep
data class DidomiMultiUserParameters @JvmOverloads constructor(
    override val userAuth: UserAuth,
    override val dcsUserAuth: UserAuthParams? = null,
    val synchronizedUsers: Array<UserAuthParams>? = null,
    override val activity: FragmentActivity? = null,
    override val isUnderage: Boolean? = null,
    val overrideMainStorage: Boolean = true
) : DidomiUserParameters(userAuth, dcsUserAuth, activity, isUnderage) {

    /**
     * Lets callers pass a List instead of an array, which is copied into a new array.
     * overrideMainStorage cannot be set here, so it keeps its default of true.
     */
    constructor(
        userAuth: UserAuth,
        dcsUserAuth: UserAuthParams? = null,
        synchronizedUsers: List<UserAuthParams>,
        activity: FragmentActivity? = null,
        isUnderage: Boolean? = null
    ) : this(
        userAuth = userAuth,
        dcsUserAuth = dcsUserAuth,
        synchronizedUsers = synchronizedUsers.toTypedArray(),
        activity = activity,
        isUnderage = isUnderage,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DidomiMultiUserParameters

        if (userAuth != other.userAuth) return false
        if (dcsUserAuth != other.dcsUserAuth) return false
        // Two null arrays count as equal and a null and a non-null one never do. Two non-null
        // arrays match when they hold equal elements in the same order.
        if (synchronizedUsers != null) {
            if (other.synchronizedUsers == null) return false
            if (!synchronizedUsers.contentEquals(other.synchronizedUsers)) return false
        } else if (other.synchronizedUsers != null) return false
        if (activity != other.activity) return false
        if (isUnderage != other.isUnderage) return false
        if (overrideMainStorage != other.overrideMainStorage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userAuth.hashCode()
        result = 31 * result + (dcsUserAuth?.hashCode() ?: 0)
        result = 31 * result + (synchronizedUsers?.contentHashCode() ?: 0)
        result = 31 * result + (activity?.hashCode() ?: 0)
        result = 31 * result + (isUnderage?.hashCode() ?: 0)
        result = 31 * result + overrideMainStorage.hashCode()
        return result
    }
}
