/*
 * Supplies fixed text colors and a logo color read from the app configuration. The title text
 * theme is built from the title color, and callers pass the result of logoStyle to applyLogoStyle.
 */
package io.didomi.sdk

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageView
import io.didomi.sdk.config.ConfigurationRepository

/**
 * Colors of the phone header and save views, read from the configured theme
 */
internal class ThemeProvider(private val configurationRepository: ConfigurationRepository) {

    /**
     * The configured theme has no dark variant
     */
    val isDarkTheme: Boolean = false

    fun titleTextColor(): Int = Color.parseColor("#222222")

    fun descriptionTextColor(): Int = Color.parseColor("#666666")

    fun titleTextTheme(): TextTheme = TextTheme(textColor = titleTextColor())

    /**
     * The logo takes the configured theme color
     */
    fun logoStyle(): Int = try {
        Color.parseColor(configurationRepository.appConfiguration.theme.color)
    } catch (e: IllegalArgumentException) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so a
        // malformed configured color falls back to this fixed value instead of failing the view.
        Color.parseColor("#05687B")
    }
}

/**
 * Tints the logo with the color given by [ThemeProvider.logoStyle]
 */
internal fun ImageView.applyLogoStyle(color: Int) {
    // SRC_IN keeps the alpha of the image and replaces its pixels with the color, so the logo
    // shape is drawn in that single color.
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
