/*
 * Builds text themes, typefaces, alignments, colours and sizes from the typography configuration
 * and colours of a ThemeStyleProvider. Every value is a lazy property, computed on first read and
 * cached for the instance's life, so later configuration changes are not picked up. Most values
 * take a primary or secondary typography setting and fall back to the default one. Typefaces are
 * looked up by the slug of a font family name.
 */
package io.didomi.sdk

import android.graphics.Typeface
import ui.text.style.TextAlignment

/**
 * Provides text themes based on the app styling
 */
class ThemedTextStyles(private val themeProvider: ThemeStyleProvider) {

    /**
     * Uses only the default font family. When its slug is null no typeface is loaded, and every
     * style built on it keeps a null typeface.
     */
    private val primaryTypeface: Typeface? by lazy {
        val fontName = themeProvider.configuration.typography.defaultFontFamily.toSlug()
        fontName?.let { themeProvider.resourcesHelper.getTypeface(it) }
    }

    /**
     * Prefers the secondary font family over the default one.
     */
    private val boldTypeface: Typeface? by lazy {
        val primaryFontName =
            (themeProvider.configuration.typography.secondaryFontFamily ?: themeProvider.configuration.typography
                .defaultFontFamily).toSlug()
        primaryFontName?.let { themeProvider.resourcesHelper.getTypeface(it) }
    }

    val primaryTextStyle: TextTheme by lazy {
        TextTheme(
            background = themeProvider.borderDrawable,
            textColor = themeProvider.iconColor,
            typeface = primaryTypeface
        )
    }

    val secondaryTextStyle: TextTheme by lazy {
        TextTheme(
            background = themeProvider.buttonBackground,
            textColor = themeProvider.buttonLabelColor,
            typeface = primaryTypeface
        )
    }

    val tertiaryTextStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.brightColor,
            typeface = primaryTypeface
        )
    }

    val quaternaryTextStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.accentColor,
            typeface = primaryTypeface
        )
    }

    /**
     * Reads primaryFontFamily, which prefers the primary family, so titles may use a different
     * face from text built on primaryTypeface.
     */
    val primaryTitleStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.brightColor,
            typeface = primaryFontFamily
        )
    }

    val secondaryTitleStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.secondaryTextColor,
            typeface = primaryFontFamily
        )
    }

    val primaryButtonStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.brightColor,
            typeface = boldTypeface
        )
    }

    val secondaryButtonStyle: TextTheme by lazy {
        TextTheme(
            textColor = themeProvider.secondaryTextColor,
            typeface = boldTypeface
        )
    }

    /**
     * createCardDrawable runs once on first read, so every user of headerStyle receives the same
     * drawable instance.
     */
    val headerStyle: TextTheme by lazy {
        TextTheme(
            background = themeProvider.createCardDrawable(),
            textColor = themeProvider.brightColor,
            typeface = primaryTypeface
        )
    }

    /**
     * Resolved from primaryTextAlignment, or defaultTextAlignment when that is null, then parsed
     * by TextAlignment.fromString.
     */
    val primaryIconColor: TextAlignment by lazy {
        val alignment = themeProvider.configuration.typography.primaryTextAlignment
            ?: themeProvider.configuration.typography.defaultTextAlignment
        TextAlignment.fromString(alignment)
    }

    val primaryTextSize: Int by lazy {
        val primary = themeProvider.configuration.typography.primaryTextColor
            ?: themeProvider.configuration.typography.defaultTextColor
        // Parses the primary or default text colour string. When both are null, the provider's
        // brightColor is used.
        primary?.let { ColorParser.parseColor(it) } ?: themeProvider.brightColor
    }

    val primaryLineHeight: Float by lazy {
        val primary = themeProvider.configuration.typography.primaryTextSize
            ?: themeProvider.configuration.typography.defaultTextSize
        // Takes the primary or default text size as a float: a default of 14 with no primary gives
        // 14f. With neither set, it falls back to 16f.
        primary?.toFloat() ?: DEFAULT_PRIMARY_LINE_HEIGHT
    }

    val primaryFontFamily: Typeface? by lazy {
        val primaryFontName = themeProvider.configuration.typography.primaryFontFamily
            ?: themeProvider.configuration.typography.defaultFontFamily
        // A null slug skips the lookup and leaves this typeface null.
        primaryFontName.toSlug()?.let { themeProvider.resourcesHelper.getTypeface(it) }
    }

    val secondaryIconColor: TextAlignment by lazy {
        val alignment = themeProvider.configuration.typography.secondaryTextAlignment
            ?: themeProvider.configuration.typography.defaultTextAlignment
        TextAlignment.fromString(alignment)
    }

    val secondaryTypeface: Typeface? by lazy {
        val primaryFontName =
            (themeProvider.configuration.typography.secondaryFontFamily ?: themeProvider.configuration.typography
                .defaultFontFamily).toSlug()
        primaryFontName?.let { themeProvider.resourcesHelper.getTypeface(it) }
    }

    val secondaryTextSize: Int by lazy {
        val secondary = themeProvider.configuration.typography.secondaryTextColor
            ?: themeProvider.configuration.typography.defaultTextColor
        // Same chain using the secondary colour, also falling back to brightColor.
        secondary?.let { ColorParser.parseColor(it) } ?: themeProvider.brightColor
    }

    val secondaryLineHeight: Float by lazy {
        val secondary = themeProvider.configuration.typography.secondaryTextSize
            ?: themeProvider.configuration.typography.defaultTextSize
        // With neither a secondary nor a default size set, the result is 18f.
        secondary?.toFloat() ?: DEFAULT_SECONDARY_LINE_HEIGHT
    }

    companion object {

        private const val DEFAULT_PRIMARY_LINE_HEIGHT = 16f

        private const val DEFAULT_SECONDARY_LINE_HEIGHT = 18f

    }

}
