/*
 * Binds a vendor list index row. It styles the text with the primary title style and uses the item
 * title as both the text and the accessibility label. Clicks reach the bulk toggle callback only
 * when the row is visible enough.
 */
package io.didomi.sdk

internal class CountViewHolder(
    themeProvider: ThemeStyleProvider,
    private val binding: VendorIndexItemBinding
) : ThemedViewHolder(themeProvider, binding) {

    fun bindCount(item: VendorListItem.IndexItem) {
        super.bind(item)

        val view = binding.indexView
        AccessibilityUtils.applyTheme(view, themeProvider.spacingHelper.primaryTitleStyle)

        val label = item.title.toString()
        view.text = label
        AccessibilityUtils.applyAccessibilityInfo(view, label, position = item.position)
    }

    fun setOnClickCallback(callback: VendorListAdapter.VendorAdapterCallback) {
        itemView.setOnClickListener {
            if (isVisibleEnough()) {
                callback.onVendorBulkToggleChanged()
            }
        }
    }
}
