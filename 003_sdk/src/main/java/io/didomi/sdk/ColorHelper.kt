package io.didomi.sdk

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

internal object ColorHelper {
    private fun isValidHexColor(value: String): Boolean {
        return value.matches(Regex("^#([0-9a-f]{6}|[0-9a-f]{3})$", RegexOption.IGNORE_CASE))
    }

    fun getContrastingTextColor(color: String): String {
        // Makes sure the expected color string is a valid Hex color
        if (!isValidHexColor(color)) {
            // Invalid input always gets black text and is never passed to parseColorString.
            return "#000000"
        }

        // The contrast against black should be 4.5 or over, otherwise white is used
        val isLightColor = ColorUtils.calculateContrast(parseColorString(color), Color.BLACK) < 4.5
        return if (isLightColor) "#ffffff" else "#000000"
    }

    @ColorInt
    fun parseColorString(colorString: String): Int {
        // Three-digit shorthand is expanded by doubling each digit before parsing, e.g. "#a3f"
        // becomes "#aa33ff", because Color.parseColor only accepts the #RRGGBB and #AARRGGBB
        // forms.
        val parseableColor = if (colorString.matches(Regex("#[0-9a-f][0-9a-f][0-9a-f]", RegexOption.IGNORE_CASE))) {
            colorString.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$1$1$2$2$3$3")
        } else if (isValidHexColor(colorString)) {
            colorString
        } else {
            // Default to the primary color
            "#05687b"
        }

        // If parsing still fails, the error is logged and the default color is returned instead of
        // throwing.
        return try {
            Color.parseColor(parseableColor)
        } catch (e: Exception) {
            Log.e("Error parsing color $colorString")
            // Default to the primary color
            Color.parseColor("#05687b")
        }
    }
}
