/*
 * Declares the text a labeled item exposes for display and accessibility.
 */
package io.didomi.sdk

internal interface Labeled {
    val label: String
    val description: String
    val accessibilityLabel: String
    val primaryText: String
}
