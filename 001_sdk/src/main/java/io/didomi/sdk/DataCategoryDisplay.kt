/*
 * Title and description pair that DataCategoryView.bind writes into its two text views.
 */
package io.didomi.sdk

data class DataCategoryDisplay (
        val title: String,
        val description: String
)
