/*
 * Derives text styling from the theme provider's typography configuration, computing each value
 * lazily on first read and caching it afterwards. Fonts resolve through the resources helper from
 * a slug of the family name, and the secondary and tertiary families fall back to the primary one.
 * Colors, sizes and alignments use the specific setting first, then the default setting, then a
 * fixed fallback. getStyleFor picks one of three prebuilt TextTheme objects by button style.
 */
package io.didomi.sdk

import android.graphics.Typeface
import io.didomi.sdk.AppConfig.ConsentSettings.ButtonStyle
import io.didomi.sdk.AppConfig.ConsentSettings.Typography.TextAlignment

internal class TextStyles(private val themeProvider: ThemeStyleProvider) {

    val isBold: Boolean by lazy {
        themeProvider.configuration.typography.boldEnabled
    }

    private val primaryTypeface: Typeface? by lazy {
        // No typeface is resolved when the family name gives no slug.
        themeProvider.configuration.typography.primaryFontFamily.toSlug()?.let {
            themeProvider.resourcesHelper.getTypeface(it)
        }
    }

    val primaryStyle: TextTheme by lazy {
        TextTheme(themeProvider.borderDrawableValue, themeProvider.iconColorValue, primaryTypeface)
    }

    val secondaryTypeface: Typeface? by lazy {
        themeProvider.configuration.typography.run {
            secondaryFontFamily ?: primaryFontFamily
        }.toSlug()?.let {
            themeProvider.resourcesHelper.getTypeface(it)
        }
    }

    val tertiaryTypeface: Typeface? by lazy {
        themeProvider.configuration.typography.run {
            tertiaryFontFamily ?: primaryFontFamily
        }.toSlug()?.let {
            themeProvider.resourcesHelper.getTypeface(it)
        }
    }

    val secondaryStyle: TextTheme by lazy {
        TextTheme(themeProvider.buttonBackgroundValue, themeProvider.buttonLabelColorValue, primaryTypeface)
    }

    val noneStyle: TextTheme by lazy {
        TextTheme(textColor = themeProvider.brightColorValue, typeface = primaryTypeface)
    }

    val footerStyle: TextTheme by lazy {
        TextTheme(textColor = themeProvider.accentColorValue, typeface = primaryTypeface)
    }

    /**
     * Uses the specific color, else the default color, else the theme's bright color when neither
     * is set.
     */
    val primaryTextColorValue: Int by lazy {
        themeProvider.configuration.typography.run {
            primaryTextColor ?: defaultTextColor
        }?.let {
            ContrastColors.parseColor(it)
        } ?: themeProvider.brightColorValue
    }

    /**
     * With neither size set this falls back to 16f, while secondary text falls back to 24f
     * instead.
     */
    val primaryTextSize: Float by lazy {
        themeProvider.configuration.typography.run {
            primaryTextSize ?: defaultTextSize
        }?.toFloat() ?: 16f
    }

    val secondaryTextColor: Int by lazy {
        themeProvider.configuration.typography.run {
            secondaryTextColor ?: defaultTextColor
        }?.let {
            ContrastColors.parseColor(it)
        } ?: themeProvider.brightColorValue
    }

    val secondaryTextSize: Float by lazy {
        themeProvider.configuration.typography.run {
            secondaryTextSize ?: defaultTextSize
        }?.toFloat() ?: 24f
    }

    /**
     * Holds a text alignment taken from the primary alignment setting, or the default one when
     * that is absent.
     */
    val primaryColor: TextAlignment by lazy {
        themeProvider.configuration.typography.run {
            TextAlignment.fromString(primaryAlignment ?: defaultAlignment)
        }
    }

    val secondaryColor: TextAlignment by lazy {
        themeProvider.configuration.typography.run {
            TextAlignment.fromString(secondaryAlignment ?: defaultAlignment)
        }
    }

    /**
     * Returns the shared lazy instance, so repeated calls for the same style give the same
     * TextTheme object.
     */
    fun getStyleFor(format: ButtonStyle) = when (format) {
        ButtonStyle.PRIMARY -> primaryStyle
        ButtonStyle.SECONDARY -> secondaryStyle
        ButtonStyle.NONE -> noneStyle
    }

    internal companion object {
        const val MAX_STYLE_LEVEL = 8
    }
}
