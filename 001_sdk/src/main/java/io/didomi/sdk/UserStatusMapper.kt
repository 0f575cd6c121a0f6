/*
 * Maps a failed or invalid signature status to the DCS signature load error; every other status
 * gives null.
 */
package io.didomi.sdk

import io.didomi.sdk.models.LoadUserStatusResult

internal fun SyncStatus.SignatureStatus.toLoadError(): LoadUserStatusResult.Error? = when (this) {
    SyncStatus.SignatureStatus.Failed,
    SyncStatus.SignatureStatus.InvalidResult -> LoadUserStatusResult.Error.DcsSignatureFailed
    else -> null
}
