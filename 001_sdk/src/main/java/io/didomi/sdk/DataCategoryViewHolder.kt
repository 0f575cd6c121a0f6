/*
 * Binds a data category row: it sets the link text and accessibility, and a tap passes the
 * category's element id to the vendor detail callback.
 */
package io.didomi.sdk

internal class DataCategoryViewHolder(val binding: DidomiHolderTvVendorDetailArrowLinkBinding) : BindingViewHolder4(binding) {

    fun bind(dataCategory: ListItem2.DataCategory2, callback: VendorDetailAdapter.VendorDetailCallback) {
        with(binding.linkText) {
            text = dataCategory.text
        }

        itemView.applyAccessibility(dataCategory.accessibility)
        itemView.setOnClickListener {
            callback.onLinkOpened(dataCategory.elementId)
        }
    }
}
