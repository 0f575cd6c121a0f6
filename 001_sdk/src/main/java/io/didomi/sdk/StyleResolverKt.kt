/*
 * Resolves theme styles by screen width in a desktop-first cascade. The "default" entry is the
 * base, "md" overlays it at widths up to 768dp, and "sm" overlays that at widths up to 640dp.
 * Overlays are merged field by field, with non-null overlay values winning. For selected styles,
 * both maps resolve the same way and the selected result is laid over the normal one.
 */
package io.didomi.sdk

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
internal fun resolveStyle(styles: Map<String, ComposeThemeConfig>): ComposeThemeConfig {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // A missing "default" entry starts from an empty ComposeThemeConfig.
    var style = styles["default"] ?: ComposeThemeConfig()

    // Apply medium breakpoint styles
    if (screenWidthDp <= 768) {
        style = style.mergeStyles(styles["md"])
    }

    // Apply small breakpoint styles
    if (screenWidthDp <= 640) {
        // At 600dp both overlays apply, with sm last so its values win. At 700dp only md applies,
        // and above 768dp neither does.
        style = style.mergeStyles(styles["sm"])
    }

    return style
}

@Composable
internal fun resolveSelectedStyle(
    style: Map<String, ComposeThemeConfig>,
    styleSelected: Map<String, ComposeThemeConfig>
): ComposeThemeConfig {
    // Each map is resolved for the current width first. So a selected md value still overrides a
    // plain sm value unless the selected sm entry sets that field.
    return resolveStyle(style).mergeStyles(resolveStyle(styleSelected))
}

internal fun ComposeThemeConfig.mergeStyles(
    overlay: ComposeThemeConfig?
): ComposeThemeConfig {
    // A null overlay returns the receiver unchanged. A null field in the overlay keeps the
    // receiver's value, so an overlay can never reset a field to null.
    overlay ?: return this
    return copy(
        textFontFamily = overlay.textFontFamily ?: textFontFamily,
        textColor = overlay.textColor ?: textColor,
        textLinkColor = overlay.textLinkColor ?: textLinkColor,
        textSize = overlay.textSize ?: textSize,
        textAlignment = overlay.textAlignment ?: textAlignment,
        textIndent = overlay.textIndent ?: textIndent,
        textPaddingHorizontal = overlay.textPaddingHorizontal ?: textPaddingHorizontal,
        textPaddingVertical = overlay.textPaddingVertical ?: textPaddingVertical,
        textAgeMediumIndent = overlay.textAgeMediumIndent ?: textAgeMediumIndent,
        textAgeLargeIndent = overlay.textAgeLargeIndent ?: textAgeLargeIndent,
        rowBackgroundColor = overlay.rowBackgroundColor ?: rowBackgroundColor,
        rowIconColor = overlay.rowIconColor ?: rowIconColor,
        rowChevronColor = overlay.rowChevronColor ?: rowChevronColor,
        rowChevronSelectedColor = overlay.rowChevronSelectedColor ?: rowChevronSelectedColor,
        rowChevronSelectedBackgroundColor = overlay.rowChevronSelectedBackgroundColor ?: rowChevronSelectedBackgroundColor,
        textTitleSize = overlay.textTitleSize ?: textTitleSize,
        textTitleWeight = overlay.textTitleWeight ?: textTitleWeight,
        textTitleColor = overlay.textTitleColor ?: textTitleColor,
        textDescriptionSize = overlay.textDescriptionSize ?: textDescriptionSize,
        textAdditionalDescriptionColor = overlay.textAdditionalDescriptionColor ?: textAdditionalDescriptionColor,
        textWeight = overlay.textWeight ?: textWeight,
        textDescriptionColor = overlay.textDescriptionColor ?: textDescriptionColor,
        textDescriptionWeight = overlay.textDescriptionWeight ?: textDescriptionWeight,
        textAdditionalDescriptionSize = overlay.textAdditionalDescriptionSize ?: textAdditionalDescriptionSize
    )
}
