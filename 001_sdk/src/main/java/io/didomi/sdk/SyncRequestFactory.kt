/*
 * Maps SyncParams into the SyncRequest body, split into a source part and a user part. The user
 * part nests a token built from the consent and legitimate-interest lists, plus one entry for each
 * synchronized user auth. Dates pass through DateHelper.normalize on the way. Auth fields are
 * filled by safe casts, so each one is set only when the auth object has the matching type and is
 * null otherwise.
 */
package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import io.didomi.sdk.user.sync.model.RequestSource
import io.didomi.sdk.user.sync.model.RequestSynchronizedUser
import io.didomi.sdk.user.sync.model.RequestToken
import io.didomi.sdk.user.sync.model.RequestUser
import io.didomi.sdk.user.sync.model.SyncRequest

/**
 * Converts a [SyncParams] to a [SyncRequest].
 */
internal fun SyncParams.toSyncRequest(regulation: String): SyncRequest {
    // The regulation argument goes only to the user part, which wraps it in a one-element set.
    return SyncRequest(
        toRequestSource(),
        toRequestUser(regulation)
    )
}

/**
 * Converts a [SyncParams] to a [RequestSource].
 */
private fun SyncParams.toRequestSource(): RequestSource {
    // takeIf turns a false billable into null, while true and null pass through unchanged.
    return RequestSource(
        domain,
        apiKey,
        sdkVersion,
        sourceType,
        billable.takeIf { it != false }
    )
}

/**
 * Converts a [SyncParams] to a [RequestToken].
 */
private fun SyncParams.toRequestToken(): RequestToken {
    // created and updated become empty strings when normalize gives null, whereas lastSyncDate in
    // the user part stays nullable.
    return RequestToken(
        DateHelper.normalize(created).orEmpty(),
        DateHelper.normalize(updated).orEmpty(),
        consentPurposes,
        liPurposes,
        consentVendors,
        liVendors
    )
}

/**
 * Converts a [SyncParams] to a [RequestUser].
 */
private fun SyncParams.toRequestUser(regulation: String): RequestUser {
    // Read once into a local so every cast below inspects the same object.
    val userAuth = this.userAuth
    return RequestUser(
        deviceId,
        userAuth?.id.orEmpty(),
        (userAuth as? UserAuthParams)?.algorithm,
        (userAuth as? UserAuthParams)?.secretId,
        (userAuth as? UserAuthWithHashParams)?.salt,
        (userAuth as? UserAuthWithHashParams)?.digest,
        (userAuth as? UserAuthParams)?.expiration,
        (userAuth as? UserAuthWithEncryptionParams)?.initializationVector,
        toSynchronizedUsers(),
        agent,
        toRequestToken(),
        tcfcs,
        tcfv,
        DateHelper.normalize(lastSyncDate),
        setOf(regulation)
    )
}

/**
 * Converts the synchronized [UserAuthParams] of a [SyncParams] to a list of [RequestSynchronizedUser].
 */
private fun SyncParams.toSynchronizedUsers(): List<RequestSynchronizedUser>? {
    // Returns null rather than an empty list when synchronizedUserAuths is null.
    return synchronizedUserAuths?.map {
        RequestSynchronizedUser(
            it.id,
            it.algorithm,
            it.secretId,
            (it as? UserAuthWithHashParams)?.salt,
            (it as? UserAuthWithHashParams)?.digest,
            it.expiration,
            (it as? UserAuthWithEncryptionParams)?.initializationVector
        )
    }
}
