package io.didomi.sdk

/**
 * A view holder for an item title
 */
internal class ItemTitleViewHolder(private val binding: TvPurposeAdditionalInfoTitleBinding) : BaseViewHolder(binding) {

    /**
     * Setting the text replaces whatever a previously bound item left in the view.
     */
    fun bindTitle(title: ContentBlock.Title) {
        title.title.let { binding.titleText.setText(it) }
    }
}
