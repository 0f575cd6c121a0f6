package io.didomi.sdk

/**
 * A view holder for [ListItem.SdkStorageDisclosureItem] view.
 *
 * @property binding the View Binding associated
 */
internal class LabelItemViewHolder(
    private val binding: PurposeSdkStorageDisclosureItemBinding
) : ListItemViewHolder(binding) {

    /**
     * Bind the sdk disclosure item data to the view.
     *
     * @param item The [ListItem.SdkStorageDisclosureItem] to bind
     */
    fun bindItem(item: ListItem.SdkStorageDisclosureItem) {
        binding.titleView.text = item.text
        // Accessibility goes on the root view, not the title, so it covers the whole item.
        binding.root.applyAccessibility(item.accessibility)
    }
}
