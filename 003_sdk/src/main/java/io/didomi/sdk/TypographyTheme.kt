/*
 * Derives text styles, colors, sizes, alignments and typefaces from the typography config of a
 * ButtonStyleProvider. Every property is lazy: it is computed on first read and then cached, so
 * later changes to the provider are not seen. Values fall back from a specific setting to the
 * default setting, then to a fixed number or the contrast color. Typefaces come from slugging a
 * font family name and passing it to resourcesHelper.getFont.
 */
package io.didomi.sdk

import android.graphics.Typeface

internal class TypographyTheme(private val themeProvider: ButtonStyleProvider) {

    /**
     * This reads tertiaryTypeface, which is declared further down. That works because lazy defers
     * the read until first access, and by then every delegate exists.
     */
    val bodyBoldTextStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.contrastColor,
            typeface = tertiaryTypeface
        )
    }

    /**
     * Despite its name, this holds a TextAlignment: primaryAlignment if set, else
     * defaultAlignment, parsed by fromString.
     */
    val primaryColor: TextAlignment by lazy {
        TextAlignment.fromString(
            alignment = themeProvider.themeConfig.typography.primaryAlignment
                ?: themeProvider.themeConfig.typography.defaultAlignment
        )
    }

    /**
     * If toSlug yields null, getFont is not called and the typeface is null.
     */
    private val primaryTypeface: Typeface? by lazy {
        themeProvider.themeConfig.typography.primaryFontFamily.toSlug()?.let {
            themeProvider.resourcesHelper.getFont(it)
        }
    }

    /**
     * With no secondary family set, the primary family name is slugged, so the result is the
     * primary font.
     */
    private val secondaryTypeface: Typeface? by lazy {
        (themeProvider.themeConfig.typography.secondaryFontFamily
            ?: themeProvider.themeConfig.typography.primaryFontFamily).toSlug()?.let {
            themeProvider.resourcesHelper.getFont(it)
        }
    }

    val bodyTextStyle: TextTheme by lazy {
        TextTheme(
            textBackgroundDrawable = themeProvider.primaryButtonDrawable,
            textColor = themeProvider.primaryButtonTextColor,
            typeface = primaryTypeface
        )
    }

    /**
     * For example, primaryTextColor null and defaultTextColor "#FF0000" gives that parsed color;
     * if both are null, contrastColor is used.
     */
    val primaryTextColor: Int by lazy {
        (themeProvider.themeConfig.typography.primaryTextColor
            ?: themeProvider.themeConfig.typography.defaultTextColor)?.let {
            ColorHelper.instance.parseColorString(colorString = it)
        } ?: themeProvider.contrastColor
    }

    /**
     * For example, primary size null and default 14 gives 14f; if both are null, the result is
     * 16f.
     */
    val primaryTextSize: Float by lazy {
        (themeProvider.themeConfig.typography.primaryTextSize
            ?: themeProvider.themeConfig.typography.defaultTextSize)?.toFloat() ?: 16f
    }

    /**
     * Falls back to the primary family name when no tertiary family is set.
     */
    val tertiaryTypeface: Typeface? by lazy {
        (themeProvider.themeConfig.typography.tertiaryFontFamily
            ?: themeProvider.themeConfig.typography.primaryFontFamily).toSlug()?.let {
            themeProvider.resourcesHelper.getFont(it)
        }
    }

    val defaultTextStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.contrastColor,
            typeface = primaryTypeface
        )
    }

    val footerTextStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.accentColor,
            typeface = primaryTypeface
        )
    }

    /**
     * createRoundedDrawable runs once, on first read, and that same drawable is then returned to
     * every caller.
     */
    val labelTextStyle: TextTheme by lazy {
        TextTheme(
            textBackgroundDrawable = themeProvider.createRoundedDrawable(),
            textColor = themeProvider.contrastColor,
            typeface = primaryTypeface
        )
    }

    val headerTextStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.primaryColorAlpha179,
            typeface = tertiaryTypeface
        )
    }

    /**
     * Also holds an alignment: secondaryAlignment, falling back to defaultAlignment.
     */
    val secondaryColor: TextAlignment by lazy {
        TextAlignment.fromString(
            alignment = themeProvider.themeConfig.typography.secondaryAlignment
                ?: themeProvider.themeConfig.typography.defaultAlignment
        )
    }

    val secondaryTextColor: Int by lazy {
        (themeProvider.themeConfig.typography.secondaryTextColor
            ?: themeProvider.themeConfig.typography.defaultTextColor)?.let {
            ColorHelper.instance.parseColorString(colorString = it)
        } ?: themeProvider.contrastColor
    }

    /**
     * Unlike primaryTextSize, the fixed fallback here is 18f.
     */
    val secondaryTextSize: Float by lazy {
        (themeProvider.themeConfig.typography.secondaryTextSize
            ?: themeProvider.themeConfig.typography.defaultTextSize)?.toFloat() ?: 18f
    }

    val titleTextStyle: TextTheme by lazy {
        TextTheme(
            textBackgroundDrawable = themeProvider.secondaryButtonDrawable,
            textColor = themeProvider.secondaryButtonTextColor,
            typeface = primaryTypeface
        )
    }

    val subtitleTextStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.contrastColor,
            typeface = secondaryTypeface
        )
    }

    val buttonTextStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.primaryColorAlpha179,
            typeface = secondaryTypeface
        )
    }

    /**
     * Uses the same fallback chain as secondaryTypeface but is a separate lazy, so getFont is
     * called again on this property's first read.
     */
    val secondaryBoldTypeface: Typeface? by lazy {
        (themeProvider.themeConfig.typography.secondaryFontFamily
            ?: themeProvider.themeConfig.typography.primaryFontFamily).toSlug()?.let {
            themeProvider.resourcesHelper.getFont(it)
        }
    }
}
