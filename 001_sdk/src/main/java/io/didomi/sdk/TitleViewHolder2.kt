package io.didomi.sdk

internal class TitleViewHolder2(
    private val binding: TitleItemBinding
) : BaseViewHolder(binding) {
    /**
     * Bind the title item to the view.
     */
    fun bindTitle(title: ListItem2.SectionTitle) {
        // This replaces the text, so a recycled holder never shows an old title.
        binding.title.text = title.text
    }
}
