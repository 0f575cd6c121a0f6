/*
 * Binds an index row. It shows the index value as themed text, sets a content description that
 * includes the row's position, and forwards clicks to the adapter callback.
 */
package io.didomi.sdk

/**
 * View holder that is specifically focused on index rows.
 */
internal class IndexViewHolder(
    themeProvider: ThemeProvider,
    private val binding: IndexBinding
) : BaseRowViewHolder(themeProvider, binding) {

    fun bindIndex(index: IndexListItem.Index) {
        super.bind(index)
        index.getValue().toString().let { indexText ->
            binding.indexCode.apply {
                ViewThemer.applyStyle(this, getThemeProvider().getTheme().getTextStyle())
                text = indexText
            }.run {
                setContentDescription(indexText, position = index.getPosition())
            }
        }
    }

    fun setOnClickCallback(callback: IndexAdapter.Callback) {
        itemView.setOnClickListener {
            // Clicks are ignored unless the holder reports its normal state.
            if (isInNormalState()) {
                callback.onItemClick()
            }
        }
    }
}
