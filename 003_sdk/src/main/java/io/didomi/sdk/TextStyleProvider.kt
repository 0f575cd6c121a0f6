/*
 * Turns the theme's text configuration into the colors, sizes, typefaces, alignments and button
 * styles used for text. Each property is computed lazily on first read and then cached, so a later
 * change to themeConfig is not seen by this instance. Most values try the specific setting first,
 * then the default setting, then a fixed value or the theme's contrast color. getStyleFor maps a
 * choice value to one of the three cached TextTheme instances.
 */
package io.didomi.sdk

import io.didomi.sdk.AppConfiguration.ChoiceState.TextSettings.TextAlignment

internal class TextStyleProvider(private val themeProvider: ThemeProvider) {
    val boldEnabled by lazy {
        themeProvider.themeConfig.textConfig.boldEnabled
    }

    /**
     * Resolution order: primaryColorHex, then defaultColorHex, then the theme's contrast color if
     * both are null.
     */
    val primaryTextColor by lazy {
        val colorString = themeProvider.themeConfig.textConfig.primaryColorHex
            ?: themeProvider.themeConfig.textConfig.defaultColorHex
        if (colorString != null) {
            ColorHelper.parseColorString(colorString)
        } else {
            themeProvider.getContrastColor()
        }
    }

    val primaryTextSize by lazy {
        val size = themeProvider.themeConfig.textConfig.primaryTextSize
            ?: themeProvider.themeConfig.textConfig.defaultTextSize
        // Example: with no primary or default size this gives 16f; with defaultTextSize 14 it
        // gives 14f.
        size?.toFloat() ?: 16f
    }

    private val primaryTypeface by lazy {
        // If toSlug returns null, no typeface is created and the value stays null.
        themeProvider.themeConfig.textConfig.primaryFontFamily.toSlug()?.let {
            themeProvider.resourcesHelper.createTypeface(it)
        }
    }

    val secondaryTextColor by lazy {
        val colorString = themeProvider.themeConfig.textConfig.secondaryColorHex
            ?: themeProvider.themeConfig.textConfig.defaultColorHex
        if (colorString != null) {
            ColorHelper.parseColorString(colorString)
        } else {
            themeProvider.getContrastColor()
        }
    }

    val secondaryTextSize by lazy {
        val size = themeProvider.themeConfig.textConfig.secondaryTextSize
            ?: themeProvider.themeConfig.textConfig.defaultTextSize
        // Same fallback chain as the primary size, but the last-resort value is 24f.
        size?.toFloat() ?: 24f
    }

    val secondaryTypeface by lazy {
        // Without a secondary font family, the primary family is used.
        val secondaryFontname = themeProvider.themeConfig.textConfig.secondaryFontFamily
            ?: themeProvider.themeConfig.textConfig.primaryFontFamily
        secondaryFontname.toSlug()?.let {
            themeProvider.resourcesHelper.createTypeface(it)
        }
    }

    val tertiaryTypeface by lazy {
        val secondaryFontname = themeProvider.themeConfig.textConfig.tertiaryFontFamily
            ?: themeProvider.themeConfig.textConfig.primaryFontFamily
        secondaryFontname.toSlug()?.let {
            themeProvider.resourcesHelper.createTypeface(it)
        }
    }

    val primaryColor by lazy {
        // Holds a TextAlignment parsed from primaryAlignment, or from defaultAlignment when that
        // is null.
        val textAlignment = themeProvider.themeConfig.textConfig.primaryAlignment
            ?: themeProvider.themeConfig.textConfig.defaultAlignment
        TextAlignment.parse(textAlignment)
    }

    val secondaryColor by lazy {
        val textAlignment = themeProvider.themeConfig.textConfig.secondaryAlignment
            ?: themeProvider.themeConfig.textConfig.defaultAlignment
        TextAlignment.parse(textAlignment)
    }

    val primaryStyle by lazy {
        // Combines the primary button drawable and text color with the primary typeface.
        TextTheme(themeProvider.getPrimaryButtonDrawable(), themeProvider.getPrimaryButtonTextColor(), primaryTypeface)
    }

    val secondaryStyle by lazy {
        TextTheme(themeProvider.getSecondaryButtonDrawable(), themeProvider.getSecondaryButtonTextColor(), primaryTypeface)
    }

    val primaryStyleWithoutFont by lazy {
        // No background drawable; the text uses the accent color.
        TextTheme(null, themeProvider.getAccentColor(), primaryTypeface)
    }

    val noneStyle by lazy {
        TextTheme(null, themeProvider.getContrastColor(), primaryTypeface)
    }

    fun getStyleFor(format: AppConfiguration.ChoiceState.ChoiceValue): TextTheme {
        // The when covers all three choice values with no else branch, so a new enum value will
        // not compile until it is mapped here.
        return when (format) {
            AppConfiguration.ChoiceState.ChoiceValue.NONE -> noneStyle
            AppConfiguration.ChoiceState.ChoiceValue.PRIMARY -> primaryStyle
            AppConfiguration.ChoiceState.ChoiceValue.SECONDARY -> secondaryStyle
        }
    }
}
