/*
 * Single-method interface whose call may throw any Exception, which @Throws declares to Java
 * callers.
 */
package io.didomi.sdk.functionalinterfaces

import androidx.annotation.Keep

@Keep
interface DidomiCallable {
    @Throws(Exception::class)
    fun call()
}
