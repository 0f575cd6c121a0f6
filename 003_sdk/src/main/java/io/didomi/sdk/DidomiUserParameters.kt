/*
 * Bundles a user's auth, an optional dcsUserAuth, an activity and an underage flag. isUnderage is
 * open so a subclass can return its own value instead of the private underage.
 */
package io.didomi.sdk

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams

@Keep
open class DidomiUserParameters @JvmOverloads constructor(
    open val userAuth: UserAuth,
    open val dcsUserAuth: UserAuthParams? = null,
    open val activity: FragmentActivity? = null,
    private val underage: Boolean? = null
) {
    open val isUnderage: Boolean?
        get() = underage
}
