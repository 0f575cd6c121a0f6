/*
 * Holds user authentication and storage options with an underage flag; only dcsUserAuth can be
 * reassigned.
 */
package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams

internal data class TempUserParameters(
    var dcsUserAuth: UserAuthParams?,
    val overrideMainStorage: Boolean?,
    val userAuth: UserAuth?,
    val userIsUnderage: Boolean
)
