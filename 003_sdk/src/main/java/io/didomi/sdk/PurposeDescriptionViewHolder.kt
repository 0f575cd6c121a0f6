/*
 * Binds a consent list description item by writing its text into the description TextView of the
 * bound layout.
 */
package io.didomi.sdk

internal class PurposeDescriptionViewHolder(
    private val binding: TvPurposeDescriptionBinding
) : ConsentListItemViewHolder(binding = binding) {

    fun bindDescription(description: ConsentListItem.DescriptionItem) {
        binding.tvDescription.text = description.text
    }
}
