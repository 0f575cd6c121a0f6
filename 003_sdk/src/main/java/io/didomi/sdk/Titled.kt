/*
 * Contract for items that expose a name and a summary string.
 */
package io.didomi.sdk

internal interface Titled {
    val name: String
    val summary: String
}
