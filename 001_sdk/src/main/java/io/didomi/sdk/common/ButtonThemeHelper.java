/*
 * Turns a theme's button configuration into Android colour ints and GradientDrawable backgrounds
 * for highlight and regular buttons, plus link and theme colours. Every colour string goes through
 * ColorHelper.parseColor, so an unparseable value falls back to its default colour. Unset values
 * fall back in a chain: the highlight background falls back to the theme colour, and text colours
 * fall back to a contrast colour computed from the button background. The drawable builder takes
 * radius and border from the button theme and scales them by screen density when sizes are given
 * in dp.
 */
package io.didomi.sdk.common;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import io.didomi.sdk.config.AppConfiguration;
import io.didomi.sdk.config.extension.AppConfigurationKt;
import io.didomi.sdk.resources.ResourcesHelper;

public class ButtonThemeHelper {

    public static int calculateHighlightBackgroundColor(AppConfiguration.Theme theme) {
        final AppConfiguration.Theme.ButtonsThemeConfig.ButtonTheme highlight = theme.getButtonsThemeConfig().getHighlight();
        // When the highlight button has no background of its own, the theme's main colour is used.
        String backgroundColor = highlight.getBackgroundColor() != null ? highlight.getBackgroundColor() : theme.getColor();

        return ColorHelper.parseColor(backgroundColor);
    }

    public static int calculateRegularBackgroundColor(AppConfiguration.Theme theme) {
        String backgroundColor = theme.getButtonsThemeConfig().getRegular().getBackgroundColor();
        if (backgroundColor != null) {
            return ColorHelper.parseColor(backgroundColor);
        } else {
            // Color.alpha(1) evaluates to 0, a fully transparent colour int, which is used when no
            // regular background is configured.
            return Color.alpha(1);
        }
    }

    public static int calculateHighlightTextColor(AppConfiguration.Theme theme) {
        AppConfiguration.Theme.ButtonsThemeConfig.ButtonTheme highlight = theme.getButtonsThemeConfig().getHighlight();
        final String backgroundColor = highlight.getBackgroundColor();

        String textColor = highlight.getTextColor();
        // Text colour fallback: the explicit value first, else black or white chosen for contrast
        // with the button background, else whatever AppConfigurationKt.textOnColor returns for the
        // theme.
        if (textColor == null) {
            if (backgroundColor != null) {
                textColor = ColorHelper.getOppositeColorString(backgroundColor);
            } else {
                textColor = AppConfigurationKt.textOnColor(theme);
            }
        }

        return ColorHelper.parseColor(textColor);
    }

    public static int calculateRegularTextColor(AppConfiguration.Theme theme) {
        AppConfiguration.Theme.ButtonsThemeConfig.ButtonTheme regular = theme.getButtonsThemeConfig().getRegular();
        final String backgroundColor = regular.getBackgroundColor();

        String textColor = regular.getTextColor();
        if (textColor == null) {
            if (backgroundColor != null) {
                textColor = ColorHelper.getOppositeColorString(backgroundColor);
            } else {
                // With neither a text colour nor a background set, regular buttons get black text.
                textColor = "#000000";
            }
        }

        return ColorHelper.parseColor(textColor);
    }

    public static GradientDrawable calculateHighlightBackground(ResourcesHelper resourcesHelper, AppConfiguration.Theme theme) {
        // The two-argument overloads compute the default background colour; the three-argument
        // ones let callers pass their own colour while radius and border still come from the
        // button theme.
        return calculateHighlightBackground(resourcesHelper, theme, calculateHighlightBackgroundColor(theme));
    }

    public static GradientDrawable calculateHighlightBackground(ResourcesHelper resourcesHelper, AppConfiguration.Theme theme, int backgroundColor) {
        AppConfiguration.Theme.ButtonsThemeConfig.ButtonTheme highlight = theme.getButtonsThemeConfig().getHighlight();
        return createButtonBackground(resourcesHelper, highlight, backgroundColor);
    }

    public static GradientDrawable calculateRegularBackground(ResourcesHelper resourcesHelper, AppConfiguration.Theme theme) {
        calculateRegularBackground(resourcesHelper, theme, calculateRegularBackgroundColor(theme));
        AppConfiguration.Theme.ButtonsThemeConfig.ButtonTheme regular = theme.getButtonsThemeConfig().getRegular();
        return createButtonBackground(resourcesHelper, regular, calculateRegularBackgroundColor(theme));
    }

    public static GradientDrawable calculateRegularBackground(ResourcesHelper resourcesHelper, AppConfiguration.Theme theme, int backgroundColor) {
        AppConfiguration.Theme.ButtonsThemeConfig.ButtonTheme regular = theme.getButtonsThemeConfig().getRegular();
        return createButtonBackground(resourcesHelper, regular, backgroundColor);
    }

    /**
     * Builds a fresh drawable on each call. Sizes are whole-number strings read with
     * Integer.parseInt, which throws on a value such as 2.5.
     */
    private static GradientDrawable createButtonBackground(ResourcesHelper resourcesHelper,
                                                           AppConfiguration.Theme.ButtonsThemeConfig.ButtonTheme buttonTheme,
                                                           int backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();

        final String cornerRadiusText = buttonTheme.getBorderRadius();
        final String borderColor = buttonTheme.getBorderColor();
        final String borderWidthText = buttonTheme.getBorderWidth();
        final boolean sizesInDp = buttonTheme.getSizesInDp();

        if (cornerRadiusText != null) {
            final int cornerRadius = Integer.parseInt(cornerRadiusText);
            // Example: radius "8" with sizesInDp and density 2.0 gives 16 px; without sizesInDp it
            // stays 8.
            drawable.setCornerRadius(sizesInDp ? cornerRadius * resourcesHelper.getDensity() : cornerRadius);
        } else {
            drawable.setCornerRadius(0);
        }

        // A border needs both a width and a colour. The scaled width is truncated to int, so width
        // 3 at density 1.5 gives 4.5, which becomes 4.
        if (borderWidthText != null && borderColor != null) {
            final int borderWidth = Integer.parseInt(borderWidthText);
            drawable.setStroke(sizesInDp ? (int) (borderWidth * resourcesHelper.getDensity()) : borderWidth, ColorHelper.parseColor(borderColor));
        } else {
            // A width of 0 means no stroke is drawn.
            drawable.setStroke(0, 0);
        }

        drawable.setColor(backgroundColor);
        return drawable;
    }

    public static int calculateLinkColor(AppConfiguration.Theme theme) {
        // getLinkColor may be null, and parseColor expects a non-empty string; isLinkColorSet
        // reports whether a link colour is present.
        return ColorHelper.parseColor(theme.getLinkColor());
    }

    public static boolean isLinkColorSet(AppConfiguration.Theme theme) {
        return theme.getLinkColor() != null;
    }

    public static int calculateThemeColor(AppConfiguration.Theme theme) {
        // A null or empty theme colour falls back to #999999.
        String color = TextUtils.isEmpty(theme.getColor()) ? "#999999" : theme.getColor();
        return ColorHelper.parseColor(color);
    }
}
