/*
 * Declares a single-method functional interface, so a Kotlin lambda can implement it directly.
 */
package io.didomi.sdk

internal fun interface AccessibilityRefresher {

    fun refresh()
}
