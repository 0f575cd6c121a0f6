/*
 * Holds one bulk row's id, its labels and a mutable checked flag that SwitchObserver overwrites.
 */
package io.didomi.sdk.purpose

/**
 * View model for Bulk purposes elements
 */
internal data class BulkPurpose(val id: String, var isChecked: Boolean, val title: String?, val subTitle: String?) {
    override fun toString(): String {
        return "BulkPurpose(id=$id, isChecked=$isChecked, title=$title, subTitle=$subTitle)"
    }
}
