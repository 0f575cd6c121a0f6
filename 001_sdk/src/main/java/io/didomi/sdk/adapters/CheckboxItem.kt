/*
 * Holds a mutable checked flag with an optional title and description.
 */
package io.didomi.sdk.adapters

data class CheckboxItem (
    var isChecked: Boolean,
    val title: String?,
    val description: String?
)
