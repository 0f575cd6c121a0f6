/*
 * Derives the consent UI's colors, flags and button backgrounds from the choiceState section of
 * the app configuration loaded through the injected SdkConfigLoader. Every value is a Kotlin lazy
 * property, so the configuration is read on first access and the result is cached for the life of
 * the instance; later configuration changes are not picked up. Values chain together:
 * contrastColor feeds isDarkTheme, logoColor and the alpha variants. The button drawables come
 * from createButtonDrawable, which combines a ButtonThemeStyle with a parsed fill color. The
 * instance also hands itself to the TextStyleProvider and TypographyTheme it creates.
 */
package io.didomi.sdk

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import javax.inject.Inject

internal class ButtonStyleProvider @Inject constructor(
    configurationRepository: SdkConfigLoader,
    val resourcesHelper: ResourcesHelper
) {

    val themeConfig: AppConfiguration.ChoiceState by lazy {
        configurationRepository.getAppConfig().choiceState
    }

    private val buttonTheme: AppConfiguration.ChoiceState.ButtonTheme by lazy {
        themeConfig.buttonTheme
    }

    private val primaryButtonColor: Int by lazy {
        // Falls back to the choiceState-level primaryButtonColor string when the primary style
        // sets no backgroundColor.
        ColorHelper.instance.parseColorString(buttonTheme.primaryStyle.backgroundColor ?: themeConfig.primaryButtonColor)
    }

    val primaryButtonTextColor: Int by lazy {
        val primaryStyle = buttonTheme.primaryStyle
        val primaryButtonColor = primaryStyle.color
        // Precedence is the explicit textColor, then the getContrastingTextColor result for the
        // style's color field (not its backgroundColor), then getDefaultTextColor for the whole
        // theme; the chosen string is parsed only once, at the end.
        val textColor = primaryStyle.textColor ?: when {
            primaryButtonColor != null -> ColorHelper.instance.getContrastingTextColor(primaryButtonColor)
            else -> getDefaultTextColor(themeConfig)
        }
        ColorHelper.instance.parseColorString(textColor)
    }

    val isDarkTheme: Boolean by lazy {
        // True only when the color parsed from the getContrastingTextColor result for whiteColor
        // equals pure white, so logoColor follows from the configured whiteColor.
        contrastColor == Color.WHITE
    }

    private val secondaryButtonColor: Int by lazy {
        ColorHelper.instance.parseColorString(buttonTheme.secondaryStyle.backgroundColor ?: "#F0F0F0")
    }

    private val primaryColorAlpha10 by lazy {
        // Alpha 10 of 255, about 4%, over contrastColor; read only as the fill of
        // createRoundedDrawable.
        ColorUtils.setAlphaComponent(contrastColor, 10)
    }

    val whiteColor by lazy {
        ColorHelper.instance.parseColorString(
            themeConfig.whiteColor.takeIf { it.isNotBlank() } ?: "#FFFFFF"
        )
    }

    private val disabledColor: Int by lazy {
        ColorHelper.instance.parseColorString(themeConfig.primaryButtonColor.takeIf { it.isNotBlank() } ?: "#999999")
    }

    val contrastColor: Int by lazy {
        // A blank whiteColor string gets the same "#FFFFFF" fallback as the whiteColor property,
        // so both start from the same value.
        val whiteColor = themeConfig.whiteColor.takeIf { it.isNotBlank() } ?: "#FFFFFF"
        ColorHelper.instance.parseColorString(ColorHelper.instance.getContrastingTextColor(whiteColor))
    }

    val primaryColorAlpha179 by lazy {
        ColorUtils.setAlphaComponent(contrastColor, 179) // 70%
    }

    val primaryColorAlpha32 by lazy {
        ColorUtils.setAlphaComponent(contrastColor, 32) // 12.5%
    }

    val logoColor: Int by lazy {
        if (isDarkTheme) {
            resourcesHelper.getColor(R.color.didomi_dark_logo)
        } else {
            resourcesHelper.getColor(R.color.didomi_light_logo)
        }
    }

    val accentColor: Int by lazy {
        ColorHelper.instance.parseColorString(themeConfig.accentColor)
    }

    val buttonStyleHelper: TextStyleProvider by lazy {
        // Passes this provider into the new helper, which is built only when this property is
        // first read.
        TextStyleProvider(this)
    }

    val dialogStyleHelper: TypographyTheme by lazy {
        TypographyTheme(this)
    }

    val primaryButtonDrawable: GradientDrawable by lazy {
        createButtonDrawable(buttonTheme.primaryStyle, primaryButtonColor)
    }

    val secondaryButtonDrawable: GradientDrawable by lazy {
        createButtonDrawable(buttonTheme.secondaryStyle, secondaryButtonColor)
    }

    val secondaryButtonTextColor: Int by lazy {
        val secondaryStyle = buttonTheme.secondaryStyle
        val secondaryButtonColor = secondaryStyle.color
        val textColor = secondaryStyle.textColor ?: when {
            // Same precedence as the primary text color, but with a fixed black fallback instead
            // of a theme-derived one.
            secondaryButtonColor != null -> ColorHelper.instance.getContrastingTextColor(secondaryButtonColor)
            else -> "#000000"
        }
        ColorHelper.instance.parseColorString(textColor)
    }

    val hasCustomText: Boolean by lazy {
        // Because || short-circuits, buttonStyleHelper is only created here when the config flag
        // is false.
        themeConfig.hasCustomText || buttonStyleHelper.isBoldEnabled
    }

    val hasCustomTitleColor: Boolean by lazy {
        !themeConfig.accentColor.isBlank()
    }

    private fun createButtonDrawable(buttonStyle: AppConfiguration.ChoiceState.ButtonTheme.ButtonThemeStyle, buttonColor: Int): GradientDrawable {
        val buttonDrawable = GradientDrawable()

        val scaleWithDensity = buttonStyle.scaleWithDensity

        val cornerRadius = buttonStyle.cornerRadius?.toFloat()
        if (cornerRadius != null) {
            // With scaleWithDensity, a cornerRadius of 8 at density 3 gives 24f; without it the
            // raw value is used, and a missing radius gives square corners.
            buttonDrawable.cornerRadius = if (scaleWithDensity) cornerRadius * resourcesHelper.getDensity() else cornerRadius
        } else {
            buttonDrawable.cornerRadius = 0f
        }

        val strokeColor = buttonStyle.strokeColor
        val strokeWidth = buttonStyle.strokeWidth
        // A stroke is drawn only when both width and color are set; the width is converted to Int
        // before scaling, so 2 at density 3 becomes 6. Otherwise the stroke is reset to zero width
        // and transparent.
        if (strokeWidth != null && strokeColor != null) {
            val width = strokeWidth.toInt()
            buttonDrawable.setStroke(
                if (scaleWithDensity) (width * resourcesHelper.getDensity()).toInt() else width,
                ColorHelper.instance.parseColorString(strokeColor)
            )
        } else {
            buttonDrawable.setStroke(0, Color.TRANSPARENT)
        }

        buttonDrawable.setColor(buttonColor)

        return buttonDrawable
    }

    fun createRoundedDrawable(): GradientDrawable {
        val roundedDrawable = GradientDrawable()
        // Fixed 4-unit radius scaled by density, for example 12f at density 3.
        roundedDrawable.cornerRadius = 4 * resourcesHelper.getDensity()
        roundedDrawable.setColor(primaryColorAlpha10)

        return roundedDrawable
    }

    internal companion object
}
