/*
 * Picks black or white text for a hex background colour and parses hex strings into Android colour
 * ints. Three-digit forms are expanded, and invalid input falls back to a default colour.
 */
package io.didomi.sdk

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import io.didomi.sdk.common.ColorHelper
import kotlin.text.Regex
import kotlin.text.RegexOption

internal object ContrastColors {
    fun getContrastTextColor(color: String): String {
        if (!color.isValidHexColor()) {
            // Any input that is not #rgb or #rrggbb gets black text.
            return "#000000"
        }
        // White is chosen when the colour's contrast against black is below 4.5, so a dark
        // background such as #333333 gets white text.
        return if (ColorUtils.calculateContrast(
                parseColor(color),
                Color.BLACK
            ) < 4.5
        ) "#ffffff" else "#000000"
    }

    fun parseColor(colorString: String): Int {
        // if color is a 3-digits hex value, expands it to 6-digits format
        val expandedColor = if (colorString.matches("#[0-9a-f][0-9a-f][0-9a-f]".toRegex(RegexOption.IGNORE_CASE))) {
            // Each digit is doubled, so #a1f becomes #aa11ff.
            colorString.replace("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])".toRegex(), "#\$1\$1\$2\$2\$3\$3")
        } else if (colorString.isValidHexColor()) {
            colorString
        } else {
            ColorHelper.DEFAULT_COLOR
        }

        return try {
            Color.parseColor(expandedColor)
        } catch (e: Exception) {
            Log.e("Error parsing color $colorString", e)
            Color.parseColor(ColorHelper.DEFAULT_COLOR)
        }
    }

    private fun String.isValidHexColor(): Boolean {
        return "^#([0-9a-f]{6}|[0-9a-f]{3})$".toRegex(RegexOption.IGNORE_CASE).matches(this)
    }
}
