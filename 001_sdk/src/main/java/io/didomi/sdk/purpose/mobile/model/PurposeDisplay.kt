/*
 * Each row of the purposes list has a stable id for RecyclerView and a type that selects its
 * holder; rows with a switch also carry a mutable state.
 */
package io.didomi.sdk.purpose.mobile.model

/**
 * One row of the purposes list
 */
interface PurposeDisplay {
    /**
     * Stable id of the row
     */
    val id: Long
    val type: Type

    enum class Type {
        Header,
        CategoryHeader,
        BulkAction,
        Purpose,
        Category,
        AdditionalDataProcessing,
        Footer
    }
}

/**
 * A row with a switch state (0 = disabled, 1 = undefined, 2 = enabled)
 */
interface PurposeDisplayState : PurposeDisplay {
    var state: Int
}
