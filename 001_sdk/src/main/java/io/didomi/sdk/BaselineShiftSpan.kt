/*
 * Text span that moves the baseline by half the sum of font ascent and descent plus a fixed
 * offset, both when measuring and when drawing.
 */
package io.didomi.sdk

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

internal open class BaselineShiftSpan(private val offset: Int) : MetricAffectingSpan() {

    /**
     * Ascent -20 and descent 6 give -7, then the offset is added.
     */
    private fun baselineOffset(paint: TextPaint) = ((paint.ascent() + paint.descent()) / 2).toInt() + offset

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift += baselineOffset(textPaint)
    }

    override fun updateDrawState(paint: TextPaint?) {
        if (paint != null) {
            paint.baselineShift += baselineOffset(paint)
        }
    }
}
