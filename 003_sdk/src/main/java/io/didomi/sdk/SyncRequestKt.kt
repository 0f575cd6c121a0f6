/*
 * Converts SyncParams into the SyncRequest body for the sync API. The entry builder splits the
 * params into a source part and a user part. The user part nests a token made of timestamps and
 * purpose and vendor sets, plus a list of synchronized users. Auth-specific fields are read
 * through as? casts, so they stay null when the auth object is a different subtype.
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

internal fun SyncParams.buildSyncRequest(regulation: String) = SyncRequest(
    source = buildSource(),
    user = buildUser(regulation)
)

/**
 * A billable value of false is sent as null, so only true or null reaches the request.
 */
private fun SyncParams.buildSource() = RequestSource(
    domain = domain,
    apikey = apiKey,
    sdkVersion = sdkVersion,
    sourceType = sourceType,
    billable = billable.let { if (it == false) null else it }
)

/**
 * Dates for which toUTCString gives null are sent as empty strings.
 */
private fun SyncParams.buildToken() = RequestToken(
    created = created.toUTCString() ?: "",
    updated = updated.toUTCString() ?: "",
    consents = consentPurposes,
    privacy = liPurposes,
    vendors = consentVendors,
    vendorsLi = liVendors
)

/**
 * With no userAuth the id becomes an empty string; returnSwitches holds only the given regulation.
 */
private fun SyncParams.buildUser(regulation: String) = RequestUser(
    deviceId = deviceId,
    id = userAuth?.id ?: "",
    algorithm = (userAuth as? UserAuthParams)?.algorithm,
    secretId = (userAuth as? UserAuthParams)?.secretId,
    hashSalt = (userAuth as? UserAuthWithHashParams)?.salt,
    digest = (userAuth as? UserAuthWithHashParams)?.digest,
    expiration = (userAuth as? UserAuthParams)?.expiration,
    iv = (userAuth as? UserAuthWithEncryptionParams)?.initializationVector,
    synchronizedUsers = buildSynchronizedUsers(),
    agent = agent,
    token = buildToken(),
    tcfcs = tcfcs,
    tcfv = tcfv,
    lastSyncDate = lastSyncDate.toUTCString(),
    // Provide the return switch only for the regulation of interest
    returnSwitches = setOf(regulation)
)

/**
 * Null when synchronizedUserAuths is null, otherwise one entry per auth in the same order.
 */
private fun SyncParams.buildSynchronizedUsers() = synchronizedUserAuths?.map {
    RequestSynchronizedUser(
        id = it.id,
        algorithm = it.algorithm,
        secretId = it.secretId,
        digest = (it as? UserAuthWithHashParams)?.digest,
        hashSalt = (it as? UserAuthWithHashParams)?.salt,
        expiration = it.expiration,
        iv = (it as? UserAuthWithEncryptionParams)?.initializationVector
    )
}
