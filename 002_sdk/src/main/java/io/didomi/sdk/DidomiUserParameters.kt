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
 * @param activity The current activity used to present a notice to the user easily.
 * @param isUnderage Whether the user is underage
 */
@Keep
open class DidomiUserParameters @JvmOverloads constructor(
    open val userAuth: UserAuth? = null,
    open val dcsUserAuth: UserAuthParams? = null,
    open val activity: FragmentActivity? = null,
    open val isUnderage: Boolean? = null,
    open val userContext: UserContext? = null,
)
