package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams

/**
 * Groups user authentication values and user flags in one object; only dcsUserAuth can be
 * reassigned after construction.
 */
internal data class TempUserParameters(
    var dcsUserAuth: UserAuthParams?,
    val overrideMainStorage: Boolean?,
    val userAuth: UserAuth?,
    val userIsUnderage: Boolean
)
