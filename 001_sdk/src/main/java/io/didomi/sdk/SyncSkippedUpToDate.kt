/*
 * Shared no-op callback for SyncReadyEvent when the status is up to date; it logs and returns
 * false.
 */
package io.didomi.sdk

internal class SyncSkippedUpToDate private constructor(): () -> Boolean {

    override fun invoke(): Boolean {
        Log.d("User status already up-to-date. `sync.acknowledged` API event will not be triggered.")
        return false
    }

    companion object {
        val instance = SyncSkippedUpToDate()
    }
}
