package io.didomi.sdk.utils

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * class that allows centering text vertically
 */
open class CenterVerticalSpan(private val offset: Int = 0) : MetricAffectingSpan() {

    /**
     * Ascent is negative and descent positive, so half their sum moves the baseline to the text's
     * middle. For example, ascent -20 and descent 6 give -7, then offset is added.
     */
    private fun measureCenterShift(paint: TextPaint): Int = (((paint.ascent() + paint.descent()) / 2).toInt() + offset)

    /**
     * update the measure state for the text paint argument
     * @param textPaint the text paint
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        // The shift is added to any existing baselineShift, so nested spans add up.
        textPaint.baselineShift += measureCenterShift(textPaint)
    }

    /**
     * update the draw state for the text paint argument
     * @param textPaint the text paint
     */
    override fun updateDrawState(textPaint: TextPaint?) {
        textPaint?.let { it.baselineShift += measureCenterShift(it) }
    }
}
