/*
 * Fills a label and a description. The description view is gone when its text is null, empty or
 * whitespace, so no blank gap remains.
 */
package io.didomi.sdk

import android.view.View

internal class ItemTextViewHolder(
    private val binding: VendorAdditionalInfoDescriptionBinding
) : ViewBindingHolder2(binding) {

    fun bind(item: VendorAdditionalInfoItem.Description) {
        binding.labelView.text = item.title
        binding.descriptionView.apply {
            text = item.description
            visibility = if (!item.description.isNullOrBlank()) View.VISIBLE else View.GONE
        }
    }
}
