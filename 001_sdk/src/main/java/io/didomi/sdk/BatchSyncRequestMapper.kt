/*
 * Converts a BatchSyncRequest2 into the BatchSyncRequest network model by adding the given
 * regulation, building the source from the request's own fields and mapping each user's auth data
 * field by field.
 */
package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import io.didomi.sdk.user.sync.model.BatchRequestUser
import io.didomi.sdk.user.sync.model.BatchSyncRequest
import io.didomi.sdk.user.sync.model.RequestSource

internal fun BatchSyncRequest2.toBatchSyncRequest(regulation: String): BatchSyncRequest {
    return BatchSyncRequest(
        source = toRequestSource(),
        regulation = regulation,
        users = toBatchRequestUsers()
    )
}

/**
 * sdkProvider is always null in the source built here.
 */
private fun BatchSyncRequest2.toRequestSource(): RequestSource {
    return RequestSource(
        domain = domain,
        apiKey = apiKey,
        sdkVersion = sdkVersion,
        sourceType = sourceType,
        sdkProvider = null
    )
}

private fun BatchSyncRequest2.toBatchRequestUsers(): List<BatchRequestUser> {
    return users.map { value ->
        val userAuthParams = value.userAuth as? UserAuthParams
        val userAuthWithHashParams = value.userAuth as? UserAuthWithHashParams
        val userAuthWithEncryptionParams = value.userAuth as? UserAuthWithEncryptionParams

        BatchRequestUser(
            userId = value.userAuth.id,
            algorithm = userAuthParams?.algorithm,
            secretId = userAuthParams?.secretId,
            salt = userAuthWithHashParams?.salt,
            digest = userAuthWithHashParams?.digest,
            expirationTime = userAuthParams?.expiration,
            initializationVector = userAuthWithEncryptionParams?.initializationVector
        )
    }
}
