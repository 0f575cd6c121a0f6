/*
 * Binds a description list item by showing its text in the root text view.
 */
package io.didomi.sdk

internal class DescriptionViewHolder(
    private val binding: TvVendorDescriptionBinding
) : BaseBulkViewHolder(binding) {

    fun bind(description: ListItem2.DescriptionItem) {
        binding.rootView.text = description.text
    }
}
