/*
 * Shows one retention-period row made of a bullet, a label and a duration badge with a rounded
 * background. bind fills in and themes the three texts, and it puts in bold the words before the
 * first digit of the duration. It then waits for one layout pass, because the constraints depend
 * on how many lines the label takes. A label over several lines takes the full width and pushes
 * the badge below it, while a one-line label keeps the badge on its right. The row also gets one
 * accessibility description that joins the label and the duration.
 */
package io.didomi.sdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

internal class RetentionTimeView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * binding.root has to be a ConstraintLayout, because the layout listener clones a
     * ConstraintSet from it and applies that set back to it.
     */
    private val binding = RetentionTimeBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        // Integer division halves it for the badge corner: 8 / 2 = 4, which is treated as dp.
        const val DEFAULT_MARGIN = 8
    }

    /**
     * cornerRadius is given in dp and converted to pixels with the screen density, so 4 at density
     * 2.75 gives 11 px. colorId is a colour resource resolved in the view's context.
     */
    private fun applyRoundedBackground(textView: TextView, colorId: Int, cornerRadius: Int) {
        textView.background = GradientDrawable().apply {
            this.cornerRadius = cornerRadius * textView.resources.displayMetrics.density
            this.setColor(ContextCompat.getColor(textView.context, colorId))
        }
    }

    /**
     * Every call registers a new one-shot layout listener. index is used only for the
     * accessibility info.
     */
    fun bind(index: Int, label: String, durationLabel: String, preferencesTheme: ThemedTextStyles) {
        binding.textBullet.apply {
            io.didomi.sdk.TextThemeApplier.applyTheme(this, preferencesTheme.primaryButtonStyle)
            text = "•"
        }

        binding.textLabel.apply {
            io.didomi.sdk.TextThemeApplier.applyTheme(this, preferencesTheme.primaryButtonStyle)
            text = label
        }

        binding.textDuration.apply {
            applyRoundedBackground(this,
                R.color.didomi_retention_time_background, DEFAULT_MARGIN / 2)
            // The title style is copied with its text colour forced to black, so the duration
            // stays black on the badge whatever colour the theme gives.
            io.didomi.sdk.TextThemeApplier.applyTheme(
                this,
                preferencesTheme.primaryTitleStyle.copy(textColor = Color.BLACK)
            )
            // The text before the first digit is shown in bold
            val str = SpannableString(durationLabel)
            // indexOfFirst returns -1 when the text has no digit, so the check below skips the
            // span in that case.
            val firstDigitIndex = str.indexOfFirst { it.isDigit() }
            // The span ends one character before the digit, which leaves the separating space
            // plain. For "Duration: 12 months" the digit is at 10, so indices 0 to 8 ("Duration:")
            // become bold. An index of 0 or 1 also skips the span.
            if (firstDigitIndex > 1) {
                str.setSpan(StyleSpan(Typeface.BOLD), 0,
                    firstDigitIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text = str
        }

        // The label's lineCount is only known after measuring, so the constraints are chosen on
        // the next global layout.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first so it runs once per bind. Applying the constraints
                // causes another layout pass, which would otherwise call this again.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // The set is cloned from the current constraints, so only the connections made
                // below change.
                val cs = ConstraintSet()
                cs.clone(binding.root)
                if (binding.textLabel.lineCount > 1) {
                    // The label does not fit in one line: the duration view
                    // is placed below the label.
                    cs.connect(
                        binding.textLabel.id,
                        ConstraintSet.END,
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        ConstraintSet.END
                    )
                    cs.connect(
                        binding.textDuration.id,
                        ConstraintSet.TOP,
                        binding.textLabel.id,
                        ConstraintSet.BOTTOM
                    )
                    cs.connect(
                        binding.textDuration.id,
                        ConstraintSet.START,
                        binding.textLabel.id,
                        ConstraintSet.START
                    )
                    // This drops the badge's END connection so it lines up with the label's start
                    // instead of being stretched or centred across the row.
                    cs.clear(binding.textDuration.id, ConstraintSet.END)
                } else {
                    // The label fits in one line: the duration view stays on its side.
                    cs.connect(
                        binding.textLabel.id,
                        ConstraintSet.END,
                        binding.textDuration.id,
                        ConstraintSet.START
                    )
                    // This also replaces a TOP-to-label connection that an earlier bind may have
                    // set on this view.
                    cs.connect(
                        binding.textDuration.id,
                        ConstraintSet.TOP,
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    cs.connect(
                        binding.textDuration.id,
                        ConstraintSet.START,
                        binding.textLabel.id,
                        ConstraintSet.END
                    )
                    cs.connect(
                        binding.textDuration.id,
                        ConstraintSet.END,
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        ConstraintSet.END
                    )
                }
                cs.applyTo(binding.root)
            }
        })

        // Screen readers announce the label and then the duration as one phrase, for example
        // "Cookies, 12 months".
        AccessibilityUtils.applyAccessibilityInfo(this, "$label, $durationLabel",
            index = index)
    }
}
