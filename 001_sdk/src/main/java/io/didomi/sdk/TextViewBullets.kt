/*
 * Pseudo-justifies multi-line text in a TextView using a two-pass layout. applyBulletsOnLayout
 * waits for one layout pass. buildBulletParameters then records, for each line to justify, its
 * absolute space positions and bold character count, and builds a shrunk text with those lines'
 * spaces removed. After that shrunk text is set, a posted BulletLayoutRunnable calls applyBullets.
 * applyBullets reads the shrunk lines' widths and restores the original content, with transparent
 * image spans widening each space. The order matters, because applyBullets measures the shrunk
 * layout, not the original one.
 */
package io.didomi.sdk

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import kotlin.math.floor
import kotlin.math.max

/**
 * Width available for text, excluding horizontal padding; it is zero or less before the view is
 * measured.
 */
fun TextView.getContentWidth(): Int {
    return measuredWidth - paddingEnd - paddingStart
}

/**
 * Matches a whole line starting with "•" or a number and dot, then whitespace and at least one
 * character, such as "• Item" or "12. Item".
 */
fun CharSequence.isBulletLine(): Boolean {
    return matches(Regex("^(•|\\d+\\.)\\s.+"))
}

fun TextView.applyBulletsOnLayout(isFontFamilyCustomized: Boolean) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removes itself first so the work runs once; the setText below triggers another
            // layout change.
            view.removeOnLayoutChangeListener(this)

            val textView = this@applyBulletsOnLayout
            // Null means there is nothing to justify, so the text is left unchanged.
            val params = textView.buildBulletParameters(isFontFamilyCustomized) ?: return

            textView.setText(params.shrunkContent)
            // Posting delays the spans until the shrunk text has been laid out, so applyBullets
            // reads its line widths.
            textView.post(BulletLayoutRunnable(textView, params))
        }
    })
}

fun TextView.buildBulletParameters(
    isFontFamilyCustomized: Boolean
): JustificationParameters? {
    if (text.isNullOrBlank()) {
        return null
    }

    // A single line has nothing to justify.
    if (lineCount == 1) {
        return null
    }

    // Only Spanned text is handled; a plain String returns null.
    val content = text as? Spanned ?: return null
    val expectedLineWidth = getContentWidth()
    var shrunkContent = ""

    val lineDescriptorList = mutableListOf<JustificationParameters.LineInfo>()

    for (i in 0 until lineCount) {
        val lineWidth = layout.getLineWidth(i)

        val lineStart = layout.getLineStart(i)

        val subSequence: CharSequence =
            content.subSequence(lineStart, layout.getLineEnd(i))

        // The last line, lines ending in an explicit break, bullet lines and lines already at full
        // width are left as they are.
        if (i < lineCount - 1 &&
            !subSequence.endsWith("\n") &&
            !subSequence.isBulletLine() &&
            lineWidth < expectedLineWidth
        ) {
            val spaceIndices = mutableListOf<Int>()

            var spaceIndex = subSequence.indexOf(" ")

            while (spaceIndex >= 0) {
                // Positions are stored relative to the whole content, not the line, so
                // applyBullets can place spans directly in the original text.
                spaceIndices.add(lineStart + spaceIndex)
                spaceIndex = subSequence.indexOf(" ", spaceIndex + 1)
            }
            var boldCharactersCount = 0

            // The bold character count is later added to the measured width, reducing the space to
            // distribute.
            if (subSequence is Spannable) {
                subSequence.getSpans(0, subSequence.length, StyleSpan::class.java)
                    .filter { span ->
                        span.style == Typeface.BOLD
                    }.forEach { boldSpan ->
                        boldCharactersCount += subSequence.getSpanEnd(boldSpan) -
                                subSequence.getSpanStart(boldSpan)
                    }
            }

            lineDescriptorList.add(
                JustificationParameters.LineInfo(
                    lineIndex = i,
                    spaceIndexes = spaceIndices,
                    boldCharactersCount = boldCharactersCount
                )
            )

            // Spaces are dropped, so "the quick fox " becomes "thequickfox\n". Each line ends with
            // a break, which keeps line indices aligned with the original layout while each shrunk
            // line fits.
            shrunkContent += subSequence.trim().split(Regex("\\s+")).joinToString("", postfix = "\n")
        } else {
            shrunkContent += "${subSequence.trim()}\n"
        }
    }

    if (lineDescriptorList.isEmpty()) {
        return null
    }

    return JustificationParameters(
        lineInfoList = lineDescriptorList,
        originalContent = content,
        shrunkContent = shrunkContent,
        isFontFamilyCustomized = isFontFamilyCustomized
    )
}

fun TextView.applyBullets(parameters: JustificationParameters) {
    var builder = SpannableStringBuilder(parameters.originalContent)

    // When the font family is customized, 3 pixels of the width are held back.
    val a11yDotSpace = if (parameters.isFontFamilyCustomized) 3 else 0

    val maxSpaceCount = getContentWidth() - a11yDotSpace

    // Example: content width 300, shrunk line width 240, no bold characters and 4 spaces give 60 /
    // 3 = 20 pixels for each of the first three spaces.
    parameters.lineInfoList.forEach { line ->
        val requiredSpace =
            maxSpaceCount - (layout.getLineWidth(line.lineIndex) + line.boldCharactersCount)

        // Floor the space size to compensate for the last way too stretched space.
        val spaceDrawableSize =
            max(1, floor(requiredSpace / (line.spaceIndexes.size - 1)).toInt())

        val space = ColorDrawable(Color.TRANSPARENT)
        space.setBounds(0, 0, spaceDrawableSize, 1)

        // Replacing one character with "\n" keeps the content length unchanged, so the stored
        // positions of later lines stay valid.
        line.spaceIndexes.forEachIndexed { index, spaceLocation ->
            if (index != line.spaceIndexes.lastIndex) {
                // From Android Q the drawable can be vertically centred; older versions use the
                // default ImageSpan alignment.
                builder.setSpan(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ImageSpan(
                        space,
                        DynamicDrawableSpan.ALIGN_CENTER
                    ) else ImageSpan(
                        space
                    ), spaceLocation, spaceLocation + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            } else {
                // Pseudo-justified content: the last space of the line, which would otherwise
                // be stretched too much, is replaced with a line break.
                builder = builder.replace(
                    spaceLocation,
                    spaceLocation + 1,
                    "\n"
                )
            }
        }
    }

    // Setting the rebuilt text triggers a final layout with the widened spaces.
    text = builder
}
