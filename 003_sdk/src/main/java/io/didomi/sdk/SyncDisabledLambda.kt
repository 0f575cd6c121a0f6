/*
 * Acts as an acknowledgement check that logs a disabled or unneeded sync and returns false.
 */
package io.didomi.sdk

internal object SyncDisabledLambda : () -> Boolean {
    override fun invoke(): Boolean {
        Log.d("Sync not enabled or not required. `sync.acknowledged` API event will not be triggered.")
        return false
    }
}
