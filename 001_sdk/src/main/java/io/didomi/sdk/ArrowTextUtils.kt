package io.didomi.sdk

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan

/**
 * Remove the arrow suffix from the text.
 * Example: "Vendors \u2192" to "Vendors"
 * Example: "Vendors" to "Vendors"
 */
fun String.removeArrowSuffix(): String {
    return substringBeforeLast("\u2192").trim()
}

/**
 * Append an arrow suffix to the text.
 * Example: "Vendors" to "Vendors \u2192"
 * Example: "Vendors \u2192" to "Vendors \u2192"
 */
fun String.appendArrowSuffix(): SpannableString {
    val str = if (!trim().endsWith("\u2192")) (trim() + " \u2192").trim() else trim()
    return SpannableString(str)
}

/**
 * Applies a [BaselineShiftSpan] from the character before the arrow to the end of the text.
 */
fun String.applyArrowSpan(
    baselineOffsetPx: Int = 5
): SpannableString {
    val spannable = SpannableString(this)
    val arrowIndex = indexOf("\u2192") - 1

    // An arrow at index 0 or 1 gets no span.
    if (arrowIndex > 0) {
        spannable.setSpan(
            BaselineShiftSpan(baselineOffsetPx),
            arrowIndex,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return spannable
}

/**
 * Underlines the text before the arrow and applies a [BaselineShiftSpan] from there to the end.
 * Without an arrow, the whole text is underlined.
 */
fun SpannableString.underlineBeforeArrow(
    baselineOffsetPx: Int = 5
): SpannableString {
    val arrowIndex = indexOf("\u2192") - 1

    if (arrowIndex > 0) {
        setSpan(
            UnderlineSpan(),
            0,
            arrowIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(
            BaselineShiftSpan(baselineOffsetPx),
            arrowIndex,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } else {
        setSpan(
            UnderlineSpan(),
            0,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return this
}
