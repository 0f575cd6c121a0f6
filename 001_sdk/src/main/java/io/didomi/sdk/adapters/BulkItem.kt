/*
 * Holds a mutable checked flag with an optional title and subtitle.
 */
package io.didomi.sdk.adapters

data class BulkItem (
    var isChecked: Boolean,
    val title: String?,
    val subTitle: String?
)
