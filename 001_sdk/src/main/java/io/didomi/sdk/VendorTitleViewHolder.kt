package io.didomi.sdk

import io.didomi.sdk.VendorListItem.TitleItem

internal class VendorTitleViewHolder(private val binding: VendorTitleBinding) : VendorListViewHolder(binding) {

    fun bindTitle(title: TitleItem) {
        val view = binding.root
        // Accessibility info goes on the root, while the text goes on textCtvVendorTitle.
        view.applyAccessibilityInfo(title.text)
        binding.textCtvVendorTitle.text = title.text
    }
}
