/*
 * Exposes one shared save action whose label is a fixed key string.
 */
package io.didomi.sdk

object SaveAction : Labeled2 {
    override val label: String = "save_11a80ec3"
}
