/*
 * Shared no-op callback for SyncReadyEvent on a new sync user; it logs and returns false.
 */
package io.didomi.sdk

internal class SyncSkippedNewUser private constructor(): () -> Boolean {

    override fun invoke(): Boolean {
        Log.d("New sync user. `sync.acknowledged` API event will not be triggered.")
        return false
    }

    companion object {
        val instance = SyncSkippedNewUser()
    }
}
