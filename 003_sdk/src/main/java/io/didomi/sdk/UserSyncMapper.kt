/*
 * Builds a BatchSyncRequest for one regulation from MultiUserSyncParams. The source fields are
 * passed positionally into RequestSource, and each user is mapped to one BatchRequestUser.
 */
package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import io.didomi.sdk.user.sync.model.BatchRequestUser
import io.didomi.sdk.user.sync.model.BatchSyncRequest
import io.didomi.sdk.user.sync.model.RequestSource

/**
 * Maps user sync parameters to the batch sync request model.
 */

internal fun MultiUserSyncParams.toBatchSyncRequest(regulation: String) = BatchSyncRequest(
    toRequestSource(),
    regulation,
    toBatchRequestUsers()
)

/**
 * The last RequestSource argument is always null.
 */
private fun MultiUserSyncParams.toRequestSource() = RequestSource(
    domain,
    apiKey,
    sdkVersion,
    sourceType,
    null
)

/**
 * Fields are picked by the runtime type of userAuth, and any field the type lacks stays null. A
 * UserAuthWithHashParams supplies salt and digest, while an auth that is not a UserAuthParams
 * supplies only the id.
 */
private fun MultiUserSyncParams.toBatchRequestUsers(): List<BatchRequestUser> = users.map { parameters ->
    val userAuth = parameters.userAuth
    BatchRequestUser(
        id = parameters.userAuth.id,
        algorithm = (userAuth as? UserAuthParams)?.algorithm,
        secretId = (userAuth as? UserAuthParams)?.secretId,
        salt = (userAuth as? UserAuthWithHashParams)?.salt,
        digest = (userAuth as? UserAuthWithHashParams)?.digest,
        expiration = (userAuth as? UserAuthParams)?.expiration,
        vector = (userAuth as? UserAuthWithEncryptionParams)?.initializationVector
    )
}
