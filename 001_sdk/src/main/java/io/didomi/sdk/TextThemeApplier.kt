/*
 * Applies theme values to TextViews. applyTextStyle switches on a ContentKey. Notice keys read
 * from textStyleProvider and preferences keys read from spacingHelper. For these keys it sets
 * alignment, text color, size and typeface, and description keys can also get a link color.
 * PRIMARY and SECONDARY set only the text color, and any other key leaves the view unchanged.
 * applyTheme copies a TextTheme onto the view. applyAlignment sets gravity and chooses the bullet
 * layout mode for justified text.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.widget.TextView

/**
 * Apply theming for a specific [type] of TextView
 */
internal fun TextView.applyTextStyle(type: ContentKey, themeProvider: ThemeStyleProvider) {
    when (type) {
        ContentKey.NOTICE_DESCRIPTION -> {
            // The typeface is passed here only to pick the bullet mode. The view's typeface is
            // assigned a few lines later.
            applyAlignment(
                this,
                themeProvider.textStyleProvider.noticeDescriptionAlignment,
                themeProvider.textStyleProvider.noticeDescriptionTypeface
            )
            setTextColor(themeProvider.textStyleProvider.noticeDescriptionTextColor)
            setTextSize(themeProvider.textStyleProvider.noticeDescriptionTextSize)
            typeface = themeProvider.textStyleProvider.noticeDescriptionTypeface
            // The accent link color is set only when hasDescription is true; otherwise the view
            // keeps its current link color.
            if (themeProvider.hasDescription) {
                setLinkTextColor(themeProvider.accentColorValue)
            }
        }
        ContentKey.NOTICE_TITLE -> {
            applyAlignment(
                this,
                themeProvider.textStyleProvider.noticeTitleAlignment,
                themeProvider.textStyleProvider.noticeTitleTypeface
            )
            setTextColor(themeProvider.textStyleProvider.noticeTitleTextColor)
            setTextSize(themeProvider.textStyleProvider.noticeTitleTextSize)
            typeface = themeProvider.textStyleProvider.noticeTitleTypeface
        }
        ContentKey.PREFERENCES_DESCRIPTION -> {
            applyAlignment(
                this,
                themeProvider.spacingHelper.preferencesDescriptionAlignment,
                themeProvider.spacingHelper.preferencesDescriptionTypeface
            )
            setTextColor(themeProvider.spacingHelper.preferencesDescriptionTextColor)
            setTextSize(themeProvider.spacingHelper.preferencesDescriptionTextSize)
            typeface = themeProvider.spacingHelper.preferencesDescriptionTypeface
            if (themeProvider.hasDescription) {
                setLinkTextColor(themeProvider.accentColorValue)
            }
        }
        ContentKey.PREFERENCES_TITLE -> {
            applyAlignment(
                this,
                themeProvider.spacingHelper.preferencesTitleAlignment,
                themeProvider.spacingHelper.preferencesTitleTypeface
            )
            setTextColor(themeProvider.spacingHelper.preferencesTitleTextColor)
            setTextSize(themeProvider.spacingHelper.preferencesTitleTextSize)
            typeface = themeProvider.spacingHelper.preferencesTitleTypeface
        }
        // These two keys change only the text color; gravity, size and typeface stay as they were.
        ContentKey.PRIMARY -> setTextColor(themeProvider.brightColorValue)
        ContentKey.SECONDARY -> setTextColor(themeProvider.secondaryTextColorValue)
        else -> Unit
    }
}

/**
 * Apply a text theme for a textView
 */
internal fun TextView.applyTheme(theme: TextTheme) {
    // The background is assigned through post, so it is applied later from the view's message
    // queue. Text color and typeface are set at once. A null background or typeface leaves the
    // view's current value in place.
    theme.background?.let { background ->
        post {
            this.background = background
        }
    }
    setTextColor(theme.textColor)
    theme.typeface?.let { typeface -> this.typeface = typeface }
}

private fun applyAlignment(view: TextView, alignment: TextAlignment, typeface: Typeface?) {
    // Gravity is set for every alignment; only JUSTIFY also configures bullets.
    view.gravity = alignment.gravity
    if (alignment === TextAlignment.JUSTIFY) {
        // The bullet layout flag follows the typeface: true when one is given, false when it is
        // null.
        if (typeface != null) {
            view.applyBulletsOnLayout(true)
        } else {
            view.applyBulletsOnLayout(false)
        }
    }
}
