/*
 * Styles TextViews from theme data. For each TextStyle, applyTextStyle takes a color from the
 * style provider. The notice styles also take alignment, color, size and font from
 * buttonStyleHelper, and the preferences styles take them from dialogStyleHelper. A private helper
 * shared by those four branches sets the gravity and hands justified text to TextJustifier.
 * applyTheme copies a TextTheme's background, text color and typeface onto a view.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.widget.TextView

internal fun TextView.applyTextStyle(
    type: TextStyle,
    themeProvider: ButtonStyleProvider
) {
    // PRIMARY and SECONDARY only set the text color; the other four branches also set alignment,
    // size and font.
    when (type) {
        TextStyle.PRIMARY -> setTextColor(themeProvider.contrastColor)
        TextStyle.SECONDARY -> setTextColor(themeProvider.primaryColorAlpha179)
        TextStyle.NOTICE_TITLE -> {
            // The Boolean passed on to TextJustifier is whether a title font family is set.
            applyAlignmentAndJustifier(
                alignment = themeProvider.buttonStyleHelper.titleAlignment,
                fontFamily = themeProvider.buttonStyleHelper.titleFontFamily
            )
            val textColor = themeProvider.buttonStyleHelper.titleTextColor
            setTextColor(textColor)
            // Assigning textSize calls setTextSize(float), which reads the value as scaled pixels
            // (sp).
            textSize = themeProvider.buttonStyleHelper.titleTextSize
            typeface = themeProvider.buttonStyleHelper.titleFontFamily
        }
        TextStyle.NOTICE_DESCRIPTION -> {
            applyAlignmentAndJustifier(
                alignment = themeProvider.buttonStyleHelper.descriptionAlignment,
                fontFamily = themeProvider.buttonStyleHelper.descriptionFontFamily
            )
            val textColor = themeProvider.buttonStyleHelper.descriptionTextColor
            setTextColor(textColor)

            textSize = themeProvider.buttonStyleHelper.descriptionTextSize
            typeface = themeProvider.buttonStyleHelper.descriptionFontFamily

            // Link colors change only when the provider reports a custom title color; otherwise
            // links keep their current color.
            if (themeProvider.hasCustomTitleColor) {
                setLinkTextColor(themeProvider.accentColor)
            }
        }
        TextStyle.PREFERENCES_TITLE -> {
            applyAlignmentAndJustifier(
                alignment = themeProvider.dialogStyleHelper.titleAlignment,
                fontFamily = themeProvider.dialogStyleHelper.titleFontFamily
            )
            val textColor = themeProvider.dialogStyleHelper.titleTextColor
            setTextColor(textColor)
            textSize = themeProvider.dialogStyleHelper.titleTextSize
            typeface = themeProvider.dialogStyleHelper.titleFontFamily
        }
        TextStyle.PREFERENCES_DESCRIPTION -> {
            applyAlignmentAndJustifier(
                alignment = themeProvider.dialogStyleHelper.descriptionAlignment,
                fontFamily = themeProvider.dialogStyleHelper.descriptionFontFamily
            )
            val textColor = themeProvider.dialogStyleHelper.descriptionTextColor
            setTextColor(textColor)
            textSize = themeProvider.dialogStyleHelper.descriptionTextSize
            // This local val shadows the TextView's typeface property, so the explicit setTypeface
            // call is what applies it.
            val typeface = themeProvider.dialogStyleHelper.descriptionFontFamily

            setTypeface(typeface)

            if (themeProvider.hasCustomTitleColor) {
                setLinkTextColor(themeProvider.accentColor)
            }
        }
    }
}

/**
 * Sets the gravity from [alignment] and justifies the text when the alignment is JUSTIFY
 */
private fun TextView.applyAlignmentAndJustifier(
    alignment: TextAlignment,
    fontFamily: Typeface?
) {
    // The gravity from the alignment is applied in every case, including JUSTIFY.
    gravity = alignment.gravity

    // TextJustifier is called only for JUSTIFY, and is told whether a font family was given.
    if (alignment == TextAlignment.JUSTIFY) TextJustifier.shrinkOnLayout(this, fontFamily != null)
}

/**
 * Applies a TextTheme to the view; a null background or typeface leaves the current one in place,
 * while the text color is always set.
 */
internal fun TextView.applyTheme(theme: TextTheme) {
    // Copying the value into a local val lets the null check smart-cast it and gives the posted
    // lambda a fixed, non-null value.
    val background = theme.background
    if (background != null) {
        // The background is set in a runnable posted to the view's queue, so it lands after the
        // text color and typeface, which apply at once.
        post {
            this.background = background
        }
    }
    this.setTextColor(theme.textColor)
    if (theme.typeface != null) {
        typeface = theme.typeface
    }
}
