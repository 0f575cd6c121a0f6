package io.didomi.sdk

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * MetricAffectingSpan that will offset the baseline of the text
 */
internal open class BaselineShiftSpan(private val offset: Int) : MetricAffectingSpan() {

    /**
     * Returns the baseline offset. A positive value corresponds to a shift down, and a negative
     * value corresponds to a shift up.
     */
    private fun computeBaselineShift(textPaint: TextPaint): Int {
        /*
         * We center the text vertically relative to the baseline
         */
        val refCharVerticalCenter = ((textPaint.ascent() + textPaint.descent()) / 2).toInt()
        // Ascent is negative, so the midpoint is usually negative, which shifts up. For example,
        // ascent -20 and descent 6 give -7, plus offset.
        return refCharVerticalCenter + offset
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        // Adds to the existing shift, so nested spans stack.
        textPaint.baselineShift += computeBaselineShift(textPaint)
    }

    override fun updateDrawState(textPaint: TextPaint?) {
        if (textPaint != null) {
            textPaint.baselineShift += computeBaselineShift(textPaint)
        }
    }
}
