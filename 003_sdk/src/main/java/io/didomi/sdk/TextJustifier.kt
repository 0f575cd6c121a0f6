package io.didomi.sdk

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import kotlin.math.floor

/**
 * TextView auto-shrink implementation.
 * Kicked-off on layout change and responsible for justifying the TextView content if needed.
 */
internal fun TextView.shrinkOnLayout(isFontFamilyCustomized: Boolean) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed first because setting the shrunk text below triggers another layout, which
            // would otherwise run the shrinking again on already shrunk text.
            v.removeOnLayoutChangeListener(this)
            val lineInfo = this@shrinkOnLayout.extractLineInfo(isFontFamilyCustomized)
            if (lineInfo != null) {
                Log.d("shrunkContent:\n${lineInfo.shrunkContent}")
                this@shrinkOnLayout.text = lineInfo.shrunkContent
                // Posted so that it runs after the shrunk text has been laid out; justifyLines
                // reads line widths from that new layout.
                this@shrinkOnLayout.post(JustifyRunnable(this@shrinkOnLayout, lineInfo))
            }
        }
    })
}

/**
 * Justification implementation. Inserts [ImageSpan] as placeholders for
 * white-spaces and adapts every line content to match the required width.
 */
private class JustifyRunnable(
    private val textView: TextView,
    private val parameters: JustificationParameters
) : Runnable {

    override fun run() {
        // Justifying content
        textView.justifyLines(parameters)
        // Every run lowers the line spacing multiplier by another 0.06.
        textView.setLineSpacing(
            textView.lineSpacingExtra, textView.lineSpacingMultiplier - 0.06f
        )
    }
}

/**
 * Returns the width which can be used for justification.
 */
internal val TextView.availableWidth: Int
    get() = measuredWidth - paddingEnd - paddingStart

/**
 * Checks if the text is a list item (bullet list or numbered list).
 *
 * @return the boolean
 */
internal fun CharSequence.isListItem(): Boolean {
    // Regex allows unicode character 8226 (bullet point). An example of a bullet-point line is
    // "• content here".
    // Regex allows numbered lists such as "1. item 1"
    val regex = Regex("""^(\u2022|\d+\.)\s.+""")
    return regex.matches(this)
}

/**
 * Returns a [JustificationParameters] object holding the different parameters to inject into
 * the TextView as spans to make the text justified.
 *
 * @return the [JustificationParameters] with the different parameters
 */
@Suppress("ReturnCount", "SpreadOperator")
internal fun TextView.extractLineInfo(isFontFamilyCustomized: Boolean): JustificationParameters? {
    val originalContent = text
    if (originalContent.isNullOrBlank() || lineCount == 1) {
        // Don't attempt to justify when the text is blank or fits on a single line.
        return null
    }

    // Text without spans, such as a plain String, is not justified.
    val newOriginalContent = originalContent as? Spanned
        ?: return null
    val availableWidth = availableWidth
    var shrunkContent = ""
    val lineInfoList = mutableListOf<JustificationParameters.LineInfo>()
    for (i in 0 until lineCount) {
        val lineWidth = layout.getLineWidth(i)

        val lineStart = layout.getLineStart(i)
        val lineEnd = layout.getLineEnd(i)
        val line = newOriginalContent.subSequence(
            lineStart,
            lineEnd
        )

        // Only lines that are not the last, do not end with a newline, are not list items and are
        // narrower than the available width are justified.
        if (i < lineCount - 1 && !line.endsWith("\n") && !line.isListItem() && lineWidth < availableWidth) {
            Log.d("line #$i is large enough")
            // If the line ends with a carriage return or a list item is detected,
            // we do not justify the text.
            // If the line is not fulfilling the width requirements,
            // we do not justify the line.
            val spaceIndexes = mutableListOf<Int>()

            var spaceIndex = line.indexOf(" ")
            while (spaceIndex >= 0) {
                // Indexes are stored relative to the whole original content, not the line, so
                // justifyLines can use them directly on a copy of the original text.
                spaceIndexes += spaceIndex + lineStart
                spaceIndex = line.indexOf(" ", spaceIndex + 1)
            }
            var boldCharactersCount = 0
            if (line is Spannable) {
                // Counts the characters of this line that are covered by bold spans.
                val boldSpans = line.getSpans(
                    0,
                    line.length,
                    StyleSpan::class.java
                )
                    .filter { styleSpan ->
                        styleSpan.style == Typeface.BOLD
                    }
                boldSpans.forEach { boldSpan ->
                    val spanStart = line.getSpanStart(boldSpan)
                    val spanEnd = line.getSpanEnd(boldSpan)
                    boldCharactersCount += spanEnd - spanStart
                }
            }
            val lineInfo = JustificationParameters.LineInfo(
                i,
                spaceIndexes,
                boldCharactersCount
            )
            lineInfoList += lineInfo
            Log.d("lineInfo: $lineInfo")

            val newLine = line.trim()
            // Every white-space of the line is removed from the shrunk content
            shrunkContent += newLine.split("\\s+".toRegex()).joinToString("", "", "\n")
        } else {
            Log.d("line #$i is not large enough or the last one")
            // Every layout line still yields exactly one line, so line indexes match between the
            // original and shrunk content.
            shrunkContent += line.trim()
            shrunkContent += "\n"
        }
    }
    // Null when no line qualifies, so the caller leaves the text untouched.
    return if (lineInfoList.isEmpty()) null else JustificationParameters(
        lineInfoList,
        newOriginalContent,
        shrunkContent,
        isFontFamilyCustomized
    )
}

/**
 * Justify the content of the current TextView by replacing its spaces with spans of the
 * computed width.
 *
 * @param [parameters] the list of [JustificationParameters.LineInfo] containing the
 * parameters related to justification.
 */
internal fun TextView.justifyLines(parameters: JustificationParameters) {

    // SpannableStringBuilder to keep using the original content and only edit the spaces
    // without side-effects
    val newContent = SpannableStringBuilder(parameters.originalContent)
    // When the font family is customized, a 3 px margin is kept.
    val availableWidth = if (parameters.isFontFamilyCustomized) {
        (availableWidth - 3)
    } else {
        availableWidth
    }
    parameters.lineInfoList.forEach { lineInfo ->
        val lineWidth = layout.getLineWidth(lineInfo.lineIndex)
        // Adds one pixel per bold character to the measured width.
        val realLineWidth = lineWidth + lineInfo.boldCharactersCount
        val spaceCount = lineInfo.spaceIndexes.size
        // One space fewer than counted is widened, because the last space becomes a line break.
        // Example: available 500, real width 440, 4 spaces gives floor(60 / 3) = 20 px per space.
        val roundedSpaceWidth = floor((availableWidth - realLineWidth) / (spaceCount - 1))
        var spaceWidth = roundedSpaceWidth.toInt()
        // Clamped to at least 1 px when the line is already as wide as the available width or
        // wider.
        if (spaceWidth <= 0) {
            spaceWidth = 1
        }
        Log.d("Space for line #" + lineInfo.lineIndex + ": " + spaceWidth)

        // One transparent drawable, 1 px high, is shared by every widened space of the line.
        val spaceHolder = ColorDrawable(Color.TRANSPARENT)
        spaceHolder.setBounds(0, 0, spaceWidth, 1)

        // Every space placeholder is dealt with
        lineInfo.spaceIndexes.forEachIndexed { index, spaceIndex ->
            if (index == lineInfo.spaceIndexes.lastIndex) {
                // The last space of the line is replaced by a carriage return.
                newContent.replace(spaceIndex, spaceIndex + 1, "\n")
            } else {
                // Inserting the span to make space wider
                val replacementSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // ALIGN_CENTER needs API 29; older versions fall back to the default
                    // alignment.
                    ImageSpan(spaceHolder, ImageSpan.ALIGN_CENTER)
                } else {
                    ImageSpan(spaceHolder)
                }
                // Each space is replaced or covered one character for one, so the absolute indexes
                // of later lines stay valid.
                newContent.setSpan(
                    replacementSpan, spaceIndex, spaceIndex + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }
    // The shrunk text is replaced by the original content carrying the spacing spans.
    text = newContent
}
