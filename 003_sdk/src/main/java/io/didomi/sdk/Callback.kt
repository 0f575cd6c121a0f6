/*
 * Functional interface with one no-argument action, so callers can pass a lambda.
 */
package io.didomi.sdk

fun interface Callback {
    fun onAction()
}
