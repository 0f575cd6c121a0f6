/*
 * Acts as an acknowledgement check that logs a new sync user and returns false.
 */
package io.didomi.sdk

internal object NewUserSyncLambda : () -> Boolean {
    override fun invoke(): Boolean {
        Log.d("New sync user. `sync.acknowledged` API event will not be triggered.")
        return false
    }
}
