/*
 * Callback contract for single toggles, bulk toggles and clicks on recycler list items.
 */
package io.didomi.sdk.core.listener

interface TVOnRecyclerItemListener<T> {

    fun onItemToggled(item: T, isChecked: Boolean)
    fun onBulkToggled(isChecked: Boolean)
    fun onItemClicked(item: T)
    fun onItemLeftClicked()

}
