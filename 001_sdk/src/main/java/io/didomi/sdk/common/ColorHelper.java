/*
 * Parses colour strings into Android colour ints, expanding the #rgb shorthand and falling back to
 * DEFAULT_COLOR on unparseable input. It also picks black or white text to contrast with a given
 * background.
 */
package io.didomi.sdk.common;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Size;

import io.didomi.sdk.Log;

public class ColorHelper {
    public static final String DEFAULT_COLOR = "#05687b";

    public static String getOppositeColorString(String normalColor) {
        // Expects #rrggbb input. Example: #ffffff sums to 262650, and 262650/1000 = 262, which is
        // not below 133, so the result is black; #000000 sums to 0, so the result is white.
        final int i = Integer.valueOf(normalColor.substring(1, 3), 16) * 299 +
                Integer.valueOf(normalColor.substring(3, 5), 16) * 587 +
                Integer.valueOf(normalColor.substring(5, 7), 16) * 144;
        return i/1000 < 133 ? "#ffffff" : "#000000";
    }

    @ColorInt
    public static int parseColor(@Size(min = 1) String color) {
        String expandedColor = color;
        // Expand the short form #rgb to #rrggbb
        if (color.matches("#[0-9a-fA-F][0-9a-fA-F][0-9a-fA-F]")) {
            // Example: #0af becomes #00aaff.
            expandedColor = color.replaceAll("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])", "#$1$1$2$2$3$3");
        }
        try {
            return Color.parseColor(expandedColor);
        } catch (IllegalArgumentException e) {
            Log.e("Impossible to parse color " + color);
            return Color.parseColor(DEFAULT_COLOR);
        }
    }
}
