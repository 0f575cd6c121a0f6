/*
 * Derives colors and drawables for the consent UI from the app configuration's consent settings,
 * each computed lazily on first access and then reused. Most colors are configured hex strings
 * parsed with ContrastColors, with fixed fallbacks when a value is missing or blank. brightColor,
 * the contrast text color of the background, feeds the surface, ripple, secondary text and
 * dark-theme values. buildDrawable builds the button drawables from the primary or secondary
 * button style.
 */
package io.didomi.sdk

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils

class ThemeStyleProvider internal constructor(
    configurationRepository: ConfigurationRepository,
    val resourcesHelper: LocalizedResourceProvider
) {
    val configuration by lazy {
        configurationRepository.appConfiguration.consentSettings
    }

    private val buttonStyle by lazy {
        configuration.buttonStyle
    }

    val textStyleProvider by lazy { TextStyles(this) }
    val spacingHelper by lazy {
        ThemedTextStyles(this)
    }

    fun createCardDrawable(): GradientDrawable {
        return GradientDrawable().apply {
            // The corner radius is half the base spacing in dp, so with density 2 it is 8 * 0.5 *
            // 2 = 8 pixels.
            cornerRadius = BASE_SPACING * 0.5f * resourcesHelper.density
            setColor(surfaceTint)
        }
    }

    val borderDrawable by lazy {
        buildDrawable(buttonStyle.primary, titleColor)
    }

    val buttonBackground by lazy {
        buildDrawable(buttonStyle.secondary, linkColor)
    }

    private val titleColor: Int by lazy {
        ContrastColors.parseColor(buttonStyle.primary.titleColor ?: configuration.textColor)
    }

    val buttonLabelColor: Int by lazy {
        val backgroundColorValue = buttonStyle.secondary.backgroundColor

        // The label color falls back to the contrast color of the secondary background, then to
        // black when neither value is set.
        ContrastColors.parseColor(
            buttonStyle.secondary.labelColor ?: run {
                backgroundColorValue?.let {
                    ContrastColors.getContrastTextColor(it)
                } ?: "#000000"
            }
        )
    }

    private val linkColor: Int by lazy {
        ContrastColors.parseColor(buttonStyle.secondary.titleColor ?: "#F0F0F0")
    }

    val logoColor: Int by lazy {
        if (isDarkThemeLazy) {
            resourcesHelper.getColor(R.color.didomi_dark_logo)
        } else {
            resourcesHelper.getColor(R.color.didomi_light_logo)
        }
    }

    val brightColor: Int by lazy {
        ContrastColors.parseColor(
            ContrastColors.getContrastTextColor(
                configuration.backgroundColor.ifBlank { "#FFFFFF" }
            )
        )
    }

    private val surfaceTint: Int by lazy {
        // An alpha of 10 out of 255 gives a faint tint of the bright color; the ripple uses 32 and
        // secondary text uses 179, roughly 70% opacity.
        ColorUtils.setAlphaComponent(brightColor, 10)
    }

    val rippleColor: Int by lazy {
        ColorUtils.setAlphaComponent(brightColor, 32)
    }

    val isDarkThemeLazy: Boolean by lazy {
        // The theme counts as dark when the background's contrast text color parses to pure white.
        brightColor == Color.WHITE
    }

    val hideOptionsLazy: Boolean by lazy {
        configuration.hideOptions || textStyleProvider.isBold
    }

    val hasDescriptionLazy: Boolean by lazy {
        configuration.accentColor.isNotBlank()
    }

    val backgroundColor: Int by lazy {
        ContrastColors.parseColor(
            configuration.backgroundColor.ifBlank { "#FFFFFF" })
    }

    private val surfaceColor: Int by lazy {
        ContrastColors.parseColor(
            configuration.textColor.ifBlank { "#999999" })
    }

    val secondaryTextColor: Int by lazy {
        ColorUtils.setAlphaComponent(brightColor, 179)
    }

    val accentColor: Int by lazy {
        ContrastColors.parseColor(configuration.accentColor)
    }

    val iconColor by lazy {
        val backgroundColor = buttonStyle.primary.backgroundColor
        // Falls back to the contrast color of the primary background, then to the configured
        // purpose color.
        ContrastColors.parseColor(buttonStyle.primary.labelColor ?: run {
            backgroundColor?.let {
                ContrastColors.getContrastTextColor(it)
            } ?: configuration.purposeColor
        })
    }

    private fun buildDrawable(
        buttonStyle: AppConfiguration.ConsentSettings.ButtonStyles.ButtonStyle,
        fallbackColor: Int
    ): GradientDrawable {
        return GradientDrawable().apply {
            val isScaled = buttonStyle.scaled
            // The radius and border width are multiplied by density only when the style is scaled,
            // so a radius of 4 at density 3 becomes 12 pixels, or stays 4 when unscaled.
            buttonStyle.cornerRadius?.let {
                cornerRadius =
                    it.toFloat() * (if (isScaled) resourcesHelper.density else 1f)
            } ?: run {
                cornerRadius = 0f
            }

            val borderColor = buttonStyle.borderColor
            val borderWidth = buttonStyle.borderWidth

            // A stroke is set only when both width and color are given, with the width truncated
            // to an integer before scaling; otherwise a width of 0 removes any border.
            if (borderWidth != null && borderColor != null) {
                setStroke(
                    (borderWidth.toInt() * (if (isScaled) resourcesHelper.density else 1f)).toInt(),
                    ContrastColors.parseColor(borderColor)
                )
            } else {
                setStroke(0, 0)
            }

            setColor(fallbackColor)
        }
    }

    companion object {
        const val BASE_SPACING = 8
    }
}
