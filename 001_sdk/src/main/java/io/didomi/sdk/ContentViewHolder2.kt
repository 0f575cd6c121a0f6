/*
 * Binds a purpose-vendors content item by putting its list text into the root view.
 */
package io.didomi.sdk

internal class ContentViewHolder2(private val binding: TvPurposeVendorsContentBinding) :
    BindingViewHolder2(binding) {
    fun bind(content: PurposeVendorsListItem.Content) {
        binding.rootView.text = content.list
    }
}
