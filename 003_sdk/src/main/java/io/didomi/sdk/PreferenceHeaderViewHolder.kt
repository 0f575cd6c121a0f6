/*
 * Binds a purpose category header row. It shows the title and the description only when their
 * labels are not blank, and styles each shown one through the theme provider.
 */
package io.didomi.sdk

import android.view.View

internal class PreferenceHeaderViewHolder(
    private val binding: PurposeCategoryHeaderBinding,
    themeProvider: ThemeProvider
) : ThemedViewHolder2(binding, themeProvider) {

    fun bind(data: PurposeDisplayCategoryHeader) {
        // The base bind runs first, before this row's text views are filled.
        super.bind(data)

        binding.categoryName.apply {
            // A blank label is empty or whitespace only. Style and text are applied only on the
            // branch that makes the view visible.
            visibility = if (data.titleLabel.isBlank()) {
                View.GONE
            } else {
                applyTextStyle(TextStyle.PREFERENCES_TITLE, themeProvider)
                text = data.titleLabel
                View.VISIBLE
            }
        }

        binding.categoryDescription.apply {
            visibility = if (data.descriptionLabel.isBlank()) {
                View.GONE
            } else {
                applyTextStyle(TextStyle.PREFERENCES_DESCRIPTION, themeProvider)
                text = data.descriptionLabel
                View.VISIBLE
            }
        }

        // Runs after both text views are set up.
        itemView.clearCollectionItem()
    }

    companion object
}
