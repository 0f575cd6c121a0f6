package io.didomi.sdk

import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan

/**
 * Without an arrow, the whole trimmed text is returned. For example, "Vendors →" gives "Vendors".
 */
internal fun String.removeArrow(): String = this
    .substringBeforeLast("→").trim()

/**
 * This is idempotent: "Vendors" gives "Vendors →", and text already ending in the arrow is kept as
 * is.
 */
internal fun String.appendArrow(): SpannableString =
    this.trim().let { if (it.endsWith("→")) it else "$it →".trim() }
        .let { SpannableString(it) }

/**
 * Shift the baseline of the content starting just before the first arrow
 * @param offset the baseline shift to apply
 * @return the spannable string to set on a TextView, with the part of the text
 *   from the first arrow on shifted
 */
internal fun String.arrowSpan(offset: Int = 5): SpannableString =
    this.let { SpannableString(it) } .let {
        // The span starts one character before the arrow, normally the space. For "Read more →"
        // the arrow is at 10, so the shift covers 9 to the end. A missing arrow, or one at index 0
        // or 1, gives no span.
        val start = it.indexOf("→") - 1
        if (start > 0) {
            it.setSpan(BaselineShiftSpan(offset), start, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        it
    }

/**
 * Underline all the content before the first arrow
 * @param offset the baseline shift to apply to the arrow part
 * @return the same spannable string set as parameter, but with the first part of the text
 *   before the first arrow underlined
 */
internal fun SpannableString.underlineBeforeArrow(offset: Int = 5): SpannableString {
    // For "Title →" the arrow is at 6: "Title" (0 to 5) is underlined and the shift starts at 5.
    val end = this.indexOf("→") - 1
    return if (end > 0) {
        this.setSpan(
            UnderlineSpan(),
            0,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // the chevron need to be elevated above the title
        this.setSpan(
            BaselineShiftSpan(offset),
            end,
            this.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        this
    } else {
        // With no arrow, or one at index 0 or 1, the whole text is underlined and nothing is
        // shifted.
        this.setSpan(UnderlineSpan(), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        this
    }
}
