/*
 * Text span that draws a drawable in place of its characters. Its size comes from the drawable's
 * bounds, and it sits on the baseline or on the line bottom depending on alignment.
 */
package io.didomi.sdk

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ReplacementSpan
import androidx.core.graphics.withSave

internal class DrawableSpan(
    private val drawable: Drawable,
    private val alignment: Int
) : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val rect = drawable.bounds

        // Reserves the drawable's height above the baseline and none below, and returns
        // bounds.right as the span width.
        fm?.let {
            it.ascent = -rect.bottom
            it.descent = 0

            it.top = it.ascent
            it.bottom = 0
        }

        return rect.right
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.withSave {
            // ALIGN_BOTTOM lines up the drawable's bottom with the line bottom; any other value
            // lines it up with the baseline y. withSave undoes the translation afterwards.
            val transY = if (alignment == DynamicDrawableSpan.ALIGN_BOTTOM) {
                bottom - drawable.bounds.bottom
            } else {
                y - drawable.bounds.bottom
            }

            translate(x, transY.toFloat())
            drawable.draw(canvas)
        }
    }
}
