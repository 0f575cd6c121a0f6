/*
 * Binds a purpose category header row. The title and the description are each shown only when
 * their label is not blank, and each is styled before its text is set.
 */
package io.didomi.sdk

import android.view.View

internal class PreferenceHeaderViewHolder(
    private val binding: PurposeCategoryHeaderBinding,
    themeProvider: ThemeStyleProvider
) : PurposeBaseViewHolder(binding, themeProvider) {

    fun bind(
        category: PurposeDisplayCategoryHeader
    ) {
        // The base bind runs first, before this row's own views are set.
        super.bind(category)

        binding.nameView.apply {
            // A blank label (empty or whitespace only) sets GONE, so the view takes no space. In
            // that case the style is never applied.
            visibility = if (category.titleLabel.isBlank()) {
                View.GONE
            } else {
                TextThemeApplier.applyTextStyle(
                    textView = this,
                    styleSelector = TextStyle.PREFERENCES_TITLE,
                    themeProvider = themeProvider
                )
                text = category.titleLabel
                View.VISIBLE
            }
        }

        binding.descriptionView.apply {
            visibility = if (category.descriptionLabel.isBlank()) {
                View.GONE
            } else {
                TextThemeApplier.applyTextStyle(
                    textView = this,
                    styleSelector = TextStyle.PREFERENCES_DESCRIPTION,
                    themeProvider = themeProvider
                )
                text = category.descriptionLabel
                View.VISIBLE
            }
        }

        // Runs last, after the base bind and both labels.
        itemView.clearCollectionItemInfo()
    }

    companion object
}
