/*
 * Builds a DcsUser from user authentication parameters. Digest and salt are filled only for
 * hash-based parameters and the initialization vector only for encryption-based ones; otherwise
 * those fields stay null.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.DcsUser
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams

internal fun UserAuthParams.toDcsUser(): DcsUser {
    val userAuthWithHashParams = (this as? UserAuthWithHashParams)
    val userAuthWithEncryptionParams = (this as? UserAuthWithEncryptionParams)

    return DcsUser(
        id = id,
        algorithm = algorithm,
        secretId = secretId,
        digest = userAuthWithHashParams?.digest,
        salt = userAuthWithHashParams?.salt,
        expirationDate = expiration,
        initializationVector = userAuthWithEncryptionParams?.initializationVector
    )
}
