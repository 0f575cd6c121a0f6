/*
 * Binds an SDK storage disclosure item by setting its text on the binding's text view.
 */
package io.didomi.sdk

internal class TitleViewHolder3(
    private val binding: TvPurposeSdkStorageDisclosureItemBinding
) : BaseViewHolder(binding) {

    fun bind(item: StorageDisclosureListItem.SdkStorageDisclosureItem) {
        binding.textView.text = item.text
    }
}
