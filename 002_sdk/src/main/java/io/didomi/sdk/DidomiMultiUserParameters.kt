package io.didomi.sdk

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserContext

/**
 * @param userAuth User ID to use for the sync process
 * @param dcsUserAuth Information used by the internal DCS if the sync Id is different from
 * the one provided in `userAuth`
 * @param synchronizedUsers List of synchronized user IDs
 * @param activity The current activity used to present a notice to the user easily.
 * @param isUnderage Whether the user is underage
 * @param overrideMainStorage Whether the main storage must be overridden by the Users' storage (default: true)
 */
@Keep
data class DidomiMultiUserParameters @JvmOverloads constructor(
    override val userAuth: UserAuth? = null,
    override val dcsUserAuth: UserAuthParams? = null,
    val synchronizedUsers: Array<UserAuthParams>? = null,
    override val activity: FragmentActivity? = null,
    override val isUnderage: Boolean? = null,
    val overrideMainStorage: Boolean = true,
    override val userContext: UserContext? = null,
) : DidomiUserParameters(userAuth, dcsUserAuth, activity, isUnderage, userContext) {

    /**
     * Overload taking a List instead of an Array. It has no overrideMainStorage argument, so it
     * always keeps the default of true. The list is copied into a new array, so later changes to
     * the list don't reach this instance.
     */
    @Suppress("UNUSED")
    constructor(
        userAuth: UserAuth? = null,
        dcsUserAuth: UserAuthParams? = null,
        synchronizedUsers: List<UserAuthParams>,
        activity: FragmentActivity? = null,
        isUnderage: Boolean? = null,
        userContext: UserContext? = null,
    ) : this(
        userAuth = userAuth,
        dcsUserAuth = dcsUserAuth,
        synchronizedUsers = synchronizedUsers.toTypedArray(),
        activity = activity,
        isUnderage = isUnderage,
        userContext = userContext,
    )

    // Arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, which also rejects null. A plain DidomiUserParameters or any subclass
        // never equals this instance, even with the same field values.
        if (DidomiMultiUserParameters::class.java != other?.javaClass) return false

        other as DidomiMultiUserParameters

        if (userAuth != other.userAuth) return false
        if (dcsUserAuth != other.dcsUserAuth) return false
        // The generated data class equality would compare Array references, so two instances with
        // equal user lists would differ. Comparing by content avoids that. Both arrays null counts
        // as equal; only one null does not.
        if (synchronizedUsers != null) {
            if (other.synchronizedUsers == null) return false
            if (!synchronizedUsers.contentEquals(other.synchronizedUsers)) return false
        } else if (other.synchronizedUsers != null) return false
        if (activity != other.activity) return false
        if (isUnderage != other.isUnderage) return false
        if (userContext != other.userContext) return false
        if (overrideMainStorage != other.overrideMainStorage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userAuth?.hashCode() ?: 0
        result = 31 * result + (dcsUserAuth?.hashCode() ?: 0)
        // contentHashCode matches the content comparison in equals, so equal instances hash alike
        // and behave correctly as map keys or set members.
        result = 31 * result + (synchronizedUsers?.contentHashCode() ?: 0)
        result = 31 * result + (activity?.hashCode() ?: 0)
        result = 31 * result + (isUnderage?.hashCode() ?: 0)
        result = 31 * result + (userContext?.hashCode() ?: 0)
        result = 31 * result + overrideMainStorage.hashCode()
        return result
    }
}
