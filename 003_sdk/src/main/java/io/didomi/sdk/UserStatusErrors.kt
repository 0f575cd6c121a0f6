/*
 * Maps a Failed or InvalidResult signature status to DcsSignatureFailed; any other status gives
 * null, meaning no error.
 */
package io.didomi.sdk

import io.didomi.sdk.models.LoadUserStatusResult

internal fun SyncStatus.SignatureStatus.toUserStatusError(): LoadUserStatusResult.Error? {
    return when (this) {
        SyncStatus.SignatureStatus.Failed, SyncStatus.SignatureStatus.InvalidResult -> {
            LoadUserStatusResult.Error.DcsSignatureFailed
        }
        else -> null
    }
}
