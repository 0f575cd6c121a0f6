/*
 * Draws a transparent rounded background with a colored border on a FrameLayout, scaling the
 * corner radius and stroke width by screen density.
 */
package io.didomi.sdk

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout

import androidx.annotation.ColorInt

internal fun FrameLayout.setRoundedStrokeBackground(@ColorInt color: Int) {
    val radius = resources.displayMetrics.density * 5f
    // Truncated to whole pixels because setStroke takes an Int width, so density 2.75 gives a 2 px
    // stroke while the radius stays 13.75.
    val strokeWidth = (resources.displayMetrics.density * 1f).toInt()

    val backgroundDrawable = GradientDrawable().apply {
        cornerRadius = radius
        setColor(Color.TRANSPARENT)
        setStroke(strokeWidth, color)
    }

    background = backgroundDrawable
}
