/*
 * Gives a FrameLayout a transparent background with a 1dp border in the given color and 5dp
 * rounded corners, both scaled by screen density, the stroke width truncated to whole pixels.
 */
package io.didomi.sdk

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout

internal fun FrameLayout.applyRoundedBorder(color: Int) {
    val drawable = GradientDrawable().apply {
        cornerRadius = 5f * this@applyRoundedBorder.resources.displayMetrics.density
        setColor(Color.TRANSPARENT)
        setStroke((1f * this@applyRoundedBorder.resources.displayMetrics.density).toInt(), color)
    }
    background = drawable
}
