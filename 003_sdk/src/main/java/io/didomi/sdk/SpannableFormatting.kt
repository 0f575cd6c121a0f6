package io.didomi.sdk

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.roundToInt

/**
 * Returns the index of the next '\n' at or after start, or length when there is none. A newline at
 * index 0 is also treated as none.
 */
internal fun CharSequence.findLineEnd(
    start: Int
) = indexOf('\n', start).takeIf { it > 0 } ?: length

/**
 * Returns the index of "N. " at or after start, or -1.
 */
internal fun CharSequence.findNumberedItemStart(index: Int, start: Int = 0) = indexOf(
        "$index. ",
        start
)

// Returns a version of the text with indents when the ordered list notation
//  or bullet points are found.
internal fun Spanned.applyListIndents(textSize: Float): Spannable {
    val text = SpannableString.valueOf(this)

    // If we detected the start of the first item in an ordered list
    text.findNumberedItemStart(1).takeIf { it >= 0 }?.let { firstItemStart ->
        val firstItemEnd = text.findLineEnd(firstItemStart)
        addOrderedListIndent(text, firstItemStart, firstItemEnd, textSize)

        // We expect a second item in the list. We search for indenting the lines
        //  starting by "2. ".
        text.findNumberedItemStart(2).takeIf { it >= 0 }?.let { secondItemStart ->
            val subsequentItemsStart = secondItemStart

            // Let's find the last item
            val lastItemStart =
                generateSequence(2) { it + 1 }.map { it to text.findNumberedItemStart(it) }
                    .takeWhile { (_, index) -> index > 0 }
                    .lastOrNull().let { text.findNumberedItemStart(it?.first ?: 1) }

            // At this point, we expect the list to contain at least 2 continuous items (1. and 2.)
            // Let's find if there is a 10th item
            text.findNumberedItemStart(10, subsequentItemsStart).takeIf { it < 0 }?.let {
                // There is no 10th item so no need to handle the digit increase indentation
                val subsequentItemsEnd = text.findLineEnd(lastItemStart)
                // Items 2 to 9 get a 2.6 × textSize hanging indent; 16px text gives 41px.
                addOrderedListIndent(text, subsequentItemsStart, subsequentItemsEnd, textSize, 2.6)
            } ?: run {
                // There is a 10th item, so we need to handle the 'double-digit indentation'
                // First part of the list is simple
                val commonPartEnd =
                    text.findNumberedItemStart(10, subsequentItemsStart)
                // Items from "2." up to "10." keep the single-digit indent.
                addOrderedListIndent(text, subsequentItemsStart, commonPartEnd, textSize, 2.6)
                // Second part also indent the double-digit items (ex: 10. )
                val tenthItemStart = text.findNumberedItemStart(10, subsequentItemsStart)
                val subsequentItemsEnd = text.findLineEnd(lastItemStart)
                // From "10." on, a wider 3.3 × textSize indent leaves room for two digits; 16px
                // text gives 52px.
                addOrderedListIndent(text, tenthItemStart, subsequentItemsEnd, textSize, 3.3)
            }
        }
    }

    // Detect the start of bullet points, and indents each bullet point till the last one.
    text.indexOf("• ").takeIf { it >= 0 }?.let { firstBulletPoint ->
        val lastBulletPoint = text.lastIndexOf("• ")
        val lastBulletPointEnd = text.findLineEnd(lastBulletPoint)
        // A single span covers everything from the first to the last "• " line, including any text
        // between them.
        addOrderedListIndent(text, firstBulletPoint, lastBulletPointEnd, textSize, multiplier = 1.6)
    }
    return text
}

// Replaces each "[§]" token of the text with the external link icon,
//  sized after the text size of the container and tinted with the given colors.
internal fun Spanned.withExternalLinkIcons(
    container: TextView,
    iconColors: ColorStateList
): Spannable {
    val text = SpannableString.valueOf(this)
    // Replace external link placeholders
    val token = "[§]"
    var found = text.indexOf(token)
    if (found >= 0) {
        val externalLinkIcon =
            ResourcesCompat.getDrawable(
                container.resources,
                R.drawable.didomi_ic_external_link,
                null
            )
        externalLinkIcon?.run {
            // A zero intrinsic height would divide by zero, so in that case the drawable keeps its
            // own bounds.
            if (intrinsicHeight > 0) {
                // The icon height is 0.88 × text size and the width keeps the aspect ratio. 20px
                // text with a 24×24 icon gives 18×18.
                val size = container.textSize * 0.8800000000000001
                setBounds(0, 0, (size * intrinsicWidth / intrinsicHeight).roundToInt(), size.roundToInt())
            }

            // One drawable instance backs every span, so all icons share these bounds and this
            // tint.
            DrawableCompat.setTintList(this, iconColors)
            val tokenLength = token.length
            do {
                text.setSpan(
                    DrawableIconSpan(
                        this,
                        ImageSpan.ALIGN_BASELINE
                    ),
                    found,
                    found + tokenLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The search resumes after the replaced token.
                found = text.indexOf(token, found + tokenLength)
            } while (found >= 0)
        }
    }
    return text
}

// Indents all lines but the first one between start and end by textSize * multiplier
private fun addOrderedListIndent(
    text: Spannable,
    start: Int,
    end: Int,
    textSize: Float,
    multiplier: Double = 2.0
) {
    // The first line has no margin and the following lines get textSize × multiplier. Inclusive
    // ends let the span grow with text inserted at its edges.
    text.setSpan(
        LeadingMarginSpan.Standard(0, (textSize * multiplier).toInt()),
        start,
        end,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
}
