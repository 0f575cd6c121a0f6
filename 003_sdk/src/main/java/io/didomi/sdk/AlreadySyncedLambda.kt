/*
 * Acts as an acknowledgement check that logs the already-synced case and returns false.
 */
package io.didomi.sdk

internal object AlreadySyncedLambda : () -> Boolean {
    override fun invoke(): Boolean {
        Log.d("User status already up-to-date. `sync.acknowledged` API event will not be triggered.")
        return false
    }
}
