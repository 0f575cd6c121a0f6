/*
 * Acts as an acknowledgement check that logs the expired remote status and returns false.
 */
package io.didomi.sdk

internal object ExpiredStatusLambda : () -> Boolean {
    override fun invoke(): Boolean {
        Log.d("Remote user status was expired. `sync.acknowledged` API event will not be triggered.")
        return false
    }
}
