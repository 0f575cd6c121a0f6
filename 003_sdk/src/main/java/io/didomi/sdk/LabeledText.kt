/*
 * Item data that also exposes a label string.
 */
package io.didomi.sdk

internal interface LabeledText : ItemData {
    val label: String
}
