package io.didomi.sdk.purpose

/**
 * Interface to handle clicking events on TV UX Recycler View Items
 */
internal interface TVOnRecyclerItemListener<T> {
    fun onItemToggled(item: T, isChecked: Boolean)
    fun onBulkToggled(isChecked: Boolean)
    fun onItemClicked(item: T)
    /**
     * Passes no item, unlike the other callbacks.
     */
    fun onItemLeftClicked()
}
