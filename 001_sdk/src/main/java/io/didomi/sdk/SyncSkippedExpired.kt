/*
 * Shared no-op callback for SyncReadyEvent on an expired remote status; it logs and returns false.
 */
package io.didomi.sdk

internal class SyncSkippedExpired private constructor(): () -> Boolean {

    override fun invoke(): Boolean {
        Log.d("Remote user status was expired. `sync.acknowledged` API event will not be triggered.")
        return false
    }

    companion object {
        val instance = SyncSkippedExpired()
    }
}
