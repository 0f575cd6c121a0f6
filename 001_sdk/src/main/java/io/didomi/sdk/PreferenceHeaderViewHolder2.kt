/*
 * Binds a preferences header item into a themed row with a title, a description and a user-info
 * button. The title and description are styled first and then given their text, and each is hidden
 * when that text is blank, so an empty header leaves no gap. The button forwards clicks to the
 * caller's callback.
 */
package io.didomi.sdk

import android.view.View

internal class PreferenceHeaderViewHolder2(
    themeProvider: ThemeStyleProvider,
    private val binding: VendorsHeaderBinding
) : ThemedViewHolder(themeProvider, binding) {

    fun bind(header: ListItem.HeaderItem, userInfoCallback: () -> Unit) {
        super.bind(header)

        // Update title
        binding.title.let {
            AccessibilityUtils.sendClickFocusEvent(it)

            TextThemeApplier.applyTextStyle(it, ContentKey.PREFERENCES_TITLE, themeProvider)
            it.text = header.title
            // Visibility is checked after the text is set, so a null or whitespace-only title
            // hides the view.
            it.visibility = if (it.text.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }



        // Update description and user info link
        binding.description.let {
            TextThemeApplier.applyTextStyle(
                it,
                ContentKey.PREFERENCES_DESCRIPTION,
                themeProvider
            )
            // A null description leaves the text empty, which hides the view just below.
            it.text = header.description?.applyLeadingMargins(
                themeProvider.spacingHelper.leadingMargin
            )
            it.visibility = if (it.text.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        binding.button.let {
            AccessibilityUtils.applyAccessibility(
                it,
                header.userInfoButtonAccessibility
            )

            ButtonUtils.applyOutlineButtonTheme(
                it,
                themeProvider.spacingHelper.outlineButtonStyle
            )

            // The listener is replaced on every bind, so a recycled holder calls only the latest
            // callback.
            it.setOnClickListener { userInfoCallback() }
            it.text = header.userInfoButtonLabel
        }

        AccessibilityUtils.clearCollectionItemInfo(itemView)
    }
}
