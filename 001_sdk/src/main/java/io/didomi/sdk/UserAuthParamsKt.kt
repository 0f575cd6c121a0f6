/*
 * Maps user auth parameters to a DcsUser. Digest and salt are filled only for hash parameters, and
 * the initialization vector only for encryption parameters. These fields stay null for any other
 * subtype.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.DcsUser
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams

internal fun UserAuthParams.toDcsUser(): DcsUser {
    val hash = this as? UserAuthWithHashParams
    val encryption = this as? UserAuthWithEncryptionParams
    return DcsUser(
        id = id,
        algorithm = algorithm,
        secretId = secretId,
        digest = hash?.digest,
        salt = hash?.salt,
        expiration = expiration,
        initializationVector = encryption?.initializationVector,
    )
}
