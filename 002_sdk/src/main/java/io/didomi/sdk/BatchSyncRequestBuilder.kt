/*
 * Builds a BatchSyncRequest from a SyncConfig. The regulation passed in is combined with a request
 * source taken from the config's SDK and app fields, and with one batch user for each user
 * parameter that carries auth data.
 */
package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import io.didomi.sdk.user.sync.model.BatchRequestUser
import io.didomi.sdk.user.sync.model.BatchSyncRequest
import io.didomi.sdk.user.sync.model.RequestSource

fun SyncConfig.buildRequest(
    regulation: String,
): BatchSyncRequest {
    return BatchSyncRequest(
        source = buildRequestSource(this),
        regulation = regulation,
        users = buildUsers(this),
    )
}

private fun buildRequestSource(syncConfig: SyncConfig): RequestSource {
    // The atc field is always sent as null.
    return RequestSource(
        sdkId = syncConfig.sdkId,
        sdkVersion = syncConfig.sdkVersion,
        appName = syncConfig.appName,
        os = syncConfig.os,
        atc = null,
    )
}

private fun buildUsers(syncConfig: SyncConfig): List<BatchRequestUser> {
    return syncConfig.userParameters.mapNotNull {
        // Parameters without userAuth are dropped, so three parameters with one null userAuth
        // yield two users. Each optional field is filled only when a safe cast to the matching
        // auth subtype succeeds, and stays null otherwise.
        it.userAuth?.let { userAuth ->
            BatchRequestUser(
                id = userAuth.id,
                algorithm = (userAuth as? UserAuthParams)?.algorithm,
                secretId = (userAuth as? UserAuthParams)?.secretId,
                salt = (userAuth as? UserAuthWithHashParams)?.salt,
                digest = (userAuth as? UserAuthWithHashParams)?.digest,
                expiration = (userAuth as? UserAuthParams)?.expiration,
                iv = (userAuth as? UserAuthWithEncryptionParams)?.initializationVector,
            )
        }
    }
}
