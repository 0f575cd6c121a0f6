/*
 * Shared no-op callback for SyncReadyEvent when sync is disabled or not needed; it logs and
 * returns false.
 */
package io.didomi.sdk

internal class SyncSkippedNotRequired private constructor(): () -> Boolean {

    override fun invoke(): Boolean {
        Log.d("Sync not enabled or not required. `sync.acknowledged` API event will not be triggered.")
        return false
    }

    companion object {
        val instance = SyncSkippedNotRequired()
    }
}
