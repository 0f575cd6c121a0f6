/*
 * Contract for types that can give a String label for themselves.
 */
package io.didomi.sdk

internal interface Labeled2 {

    fun label(): String
}
