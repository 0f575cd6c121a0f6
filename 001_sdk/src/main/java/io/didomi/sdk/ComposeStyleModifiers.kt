/*
 * Turns an optional BoxStyle into a chain of Compose modifiers: outer padding for margins, then
 * background and border on one shared shape, then inner padding. The order matters because padding
 * placed before the background shrinks the painted area. Margins therefore stay outside the fill
 * and border, while paddings sit inside them.
 */
package io.didomi.sdk

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

internal fun Modifier.applyBoxStyle(style: BoxStyle?): Modifier {
    if (style == null) {
        return this
    }

    var updated = this
    val cornerRadius = style.cornerRadius
    // A null or non-positive radius falls back to square corners. Background and border both reuse
    // this shape so their outlines match.
    val shape = if (cornerRadius != null && cornerRadius > 0) {
        RoundedCornerShape(cornerRadius.dp)
    } else {
        RectangleShape
    }

    // Missing sides count as zero, and margins apply only if some side is positive; e.g. marginTop
    // 8 with the rest null pads just the top by 8 dp.
    val marginTop = style.marginTop ?: 0
    val marginBottom = style.marginBottom ?: 0
    val marginStart = style.marginStart ?: 0
    val marginEnd = style.marginEnd ?: 0
    if (marginTop > 0 || marginBottom > 0 || marginStart > 0 || marginEnd > 0) {
        updated = updated.padding(
            start = marginStart.dp,
            top = marginTop.dp,
            end = marginEnd.dp,
            bottom = marginBottom.dp
        )
    }

    val backgroundColor = style.backgroundColor
    if (backgroundColor != null) {
        updated = updated.background(
            color = Color(backgroundColor),
            shape = shape
        )
    }

    val borderWidth = style.borderWidth
    val borderColor = style.borderColor
    // A border needs both a positive width and a colour; either one alone is ignored.
    if (borderWidth != null && borderWidth > 0 && borderColor != null) {
        updated = updated.border(
            width = borderWidth.dp,
            color = Color(borderColor),
            shape = shape
        )
    }

    // Applied after background and border, so this space lies inside the painted box.
    val padTop = style.paddingTop ?: 0
    val padBottom = style.paddingBottom ?: 0
    val padStart = style.paddingStart ?: 0
    val padEnd = style.paddingEnd ?: 0
    if (padTop > 0 || padBottom > 0 || padStart > 0 || padEnd > 0) {
        updated = updated.padding(
            start = padStart.dp,
            top = padTop.dp,
            end = padEnd.dp,
            bottom = padBottom.dp
        )
    }

    return updated
}
