package io.didomi.sdk

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.LeadingMarginSpan
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

import kotlin.math.roundToInt

/**
 * Apply leading margins to sentences in this text.
 *
 * @param density Screen density
 *
 * @return A Spannable with sentences indented
 */
internal fun Spanned.applyLeadingMargins(density: Float): Spannable {
    // Spans are set on the result of valueOf, so callers must use the returned Spannable rather
    // than assume the receiver changed.
    val spannable = SpannableString.valueOf(this)

    // Apply first level indentation
    val indexOfFirstLevel = spannable.indexOfSentenceAfter(
        1
    )
    // Without a "1. " sentence no numbered indentation is applied at all, even if higher numbers
    // exist; only the bullet list below can still be styled.
    if (indexOfFirstLevel >= 0) {
        val endIndexOfFirstLevel = spannable.lineEndIndex(indexOfFirstLevel)
        // First line stays flush and wrapped lines are indented, e.g. density 2.75 gives
        // (5.5).toInt() = 5 px.
        spannable.setSpan(
            LeadingMarginSpan.Standard(
                0,
                (density * 2).toInt()
            ), indexOfFirstLevel, endIndexOfFirstLevel, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        // Apply second level indentation
        val indexOfNextLevelAfterFirst = spannable.indexOfSentenceAfter(
            2
        )
        if (indexOfNextLevelAfterFirst >= 0) {
            var lastSublistLevel = 2
            // Counts up from 2 until a number is missing, e.g. "2. ", "3. ", "4. " present stops
            // at 5, so lastSublistLevel - 1 is 4.
            while (spannable.indexOfSentenceAfter(lastSublistLevel) > 0) {
                lastSublistLevel++
            }
            val indexOfLastSublistLevel = spannable.indexOfSentenceAfter(
                lastSublistLevel - 1
            )
            // A "10. " found after the "2. " splits the list: numbers before it get the
            // second-level margin, the rest the third-level margin.
            val indexOfFirstNumberedInList = spannable.indexOfSentenceAfter(10, indexOfNextLevelAfterFirst)
            // No third level, just apply styling to whole second level
            if (indexOfFirstNumberedInList < 0) {
                // The span runs from "2. " to the end of the line holding the highest number
                // found.
                val endIndexOfLastSublistLevel = spannable.lineEndIndex(indexOfLastSublistLevel)
                spannable.setSpan(
                    LeadingMarginSpan.Standard(
                        0,
                        (density * 2.6).toInt()
                    ), indexOfNextLevelAfterFirst, endIndexOfLastSublistLevel, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            } else {
                // Ends where "10. " starts, so the third-level span below begins right where this
                // one stops.
                spannable.setSpan(
                    LeadingMarginSpan.Standard(
                        0,
                        (density * 2.6).toInt()
                    ),
                    indexOfNextLevelAfterFirst,
                    indexOfFirstNumberedInList,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                // Apply third level indentation
                val indexOfThirdLevel = spannable.indexOfSentenceAfter(
                    10,
                    indexOfNextLevelAfterFirst
                )
                // indexOfThirdLevel repeats the search for indexOfFirstNumberedInList above, so it
                // equals it.
                val endIndexOfThirdLevel = spannable.lineEndIndex(indexOfLastSublistLevel)
                spannable.setSpan(
                    LeadingMarginSpan.Standard(
                        0,
                        (density * 3.3).toInt()
                    ), indexOfThirdLevel, endIndexOfThirdLevel, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    // Apply styling for bullet list
    val indexOfVendorInfoListStart = spannable.indexOf("\u2022 ")
    if (indexOfVendorInfoListStart >= 0) {
        // Covers everything from the first bullet to the end of the last bullet's line, including
        // any non-bullet lines between them.
        val indexOfVendorInfoListEnd = spannable.lineEndIndex(spannable.lastIndexOf("\u2022 "))
        spannable.setSpan(
            LeadingMarginSpan.Standard(
                0,
                (density * 1.6).toInt()
            ), indexOfVendorInfoListStart, indexOfVendorInfoListEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
    return spannable
}

/**
 * Return the index at end of line starting from a given index.
 *
 * @param start Starting index
 * @return End index
 */
internal fun CharSequence.lineEndIndex(start: Int): Int {
    // The returned index points at the "\n" itself, so it works as an exclusive span end.
    val index = indexOf("\n", start)
    // A newline at index 0 counts as no newline, so the full length is returned.
    return if (index > 0) index else length
}

/**
 * Find the start index of a sentence in the text.
 *
 * @param number First number of the sentence to find
 * @param start Optional start index to perform the search. Used to find the index of the next
 * sentence
 * @return start index of the sentence found. -1 otherwise.
 */
internal fun CharSequence.indexOfSentenceAfter(number: Int, start: Int = 0): Int {
    // Plain substring search: 2 also matches inside "12. ".
    return indexOf("$number. ", start)
}

/**
 * Replace each occurrence of "[§]" with an external link icon.
 *
 * @param textView The TextView to apply the icon to
 * @param textColor The color of the icon
 *
 * @return Spannable with icon applied
 */
internal fun Spanned.applyExternalLinkIcons(textView: TextView, textColor: ColorStateList): Spannable {
    val spannable = SpannableString.valueOf(this)

    // Add an icon in text
    var index = spannable.indexOf("[§]")
    // The drawable is only loaded when at least one marker exists.
    if (index >= 0) {
        val drawable = ResourcesCompat.getDrawable(textView.resources, R.drawable.didomi_ic_external_link, null)
        // If the drawable can't be loaded, the "[§]" markers stay as plain text.
        drawable?.let {
            // Set the bounds of the icon relative to its original size
            val intrinsicHeight = it.intrinsicHeight
            // Drawables with no intrinsic height keep their own bounds, which also avoids dividing
            // by zero.
            if (intrinsicHeight > 0) {
                // Icon is 88% of text size, e.g. 40 px text gives 35.2 → 35 px tall; a 24x24 icon
                // is then 35 px wide.
                val height = textView.textSize * 0.8800000000000001
                it.setBounds(
                    0,
                    0,
                    (height * it.intrinsicWidth / intrinsicHeight).roundToInt(),
                    height.roundToInt()
                )
            }
            // Set the color of the icon
            DrawableCompat.setTintList(it, textColor)
            // Every marker shares this one drawable instance, bounds and tint included.
            while (index >= 0) {
                // The span covers the 3 characters of "[§]", which the icon draws in place of.
                spannable.setSpan(
                    DrawableSpan(it, DynamicDrawableSpan.ALIGN_BASELINE),
                    index,
                    index + 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Resuming after the marker stops the same occurrence from matching again.
                index = spannable.indexOf("[§]", index + 3)
            }
        }
    }
    return spannable
}
