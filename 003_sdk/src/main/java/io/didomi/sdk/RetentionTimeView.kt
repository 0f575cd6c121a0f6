/*
 * A LinearLayout that shows one storage disclosure row: a bullet, a label and a duration chip.
 * init inflates the binding and then injects its helpers from the component of
 * Didomi.getInstance(), so the SDK instance must exist before this view is built. setRetentionTime
 * reads themeProvider, so it relies on that injection. It styles the texts and bolds the words
 * before the duration's first number. After layout, it puts the duration beside the title or wraps
 * it below, depending on how many lines the title takes.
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
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import javax.inject.Inject

class RetentionTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Binding object for this view
     */
    private val binding: SdkStorageDisclosureItemBinding

    @Inject
    lateinit var languagesHelper: TranslationManager

    @Inject
    lateinit var themeProvider: ButtonStyleProvider

    init {

        binding = SdkStorageDisclosureItemBinding.inflate(LayoutInflater.from(context), this, true)

        // Injection runs after inflation, so the injected fields are not yet set while the layout
        // is being inflated.
        Didomi.getInstance().component.inject(this@RetentionTimeView)

    }

    /**
     * Bolds from the start up to the character just before the first digit, so the separator stays
     * plain. In "Duration: 5 days" the first digit is at index 10, so the span covers 0 to 9,
     * which is "Duration:". With no digit, or a digit at index 0 or 1, nothing is bolded.
     */
    private fun makeSpannable(text: String): CharSequence {
        var firstDigitIndex = -1
        for (index in text.indices) {
            if (text[index].isDigit()) {
                firstDigitIndex = index
                break
            }
        }
        val ss = SpannableString(text)
        //Make first n letters bold
        if (firstDigitIndex > 1) {
            ss.setSpan(StyleSpan(Typeface.BOLD), 0, firstDigitIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ss
    }

    private fun TextView.applyRoundedBackground(@ColorRes color: Int, rounded: Int) {
        with(this) {
            // The radius is given in dp and turned into pixels; 4 dp at density 2.75 gives 11 px.
            val cornerRadius = rounded * resources.displayMetrics.density
            val drawable = GradientDrawable().apply {
                setCornerRadius(cornerRadius)
                setColor(ContextCompat.getColor(context, color))
            }
            background = drawable
        }
    }

    fun setRetentionTime(position: Int, label: String, duration: String) {
        with(binding) {
            bulletText.apply {
                applyTheme(themeProvider.dialogStyleHelper.textTheme)
                text = "•"
            }
            titleText.apply {
                applyTheme(themeProvider.dialogStyleHelper.textTheme)
                text = label
            }
            durationText.apply {
                applyRoundedBackground(R.color.didomi_retention_time_background, 4)
                applyTheme(themeProvider.dialogStyleHelper.secondaryTextTheme.copy(
                    textColor = Color.BLACK
                ))
                text = makeSpannable(duration)
            }
            // Line count is known only after the title has been measured, so the constraints are
            // chosen in a layout callback.
            rootLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed at once so each listener runs only one time, even though every
                    // setRetentionTime call adds a new one.
                    rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Apply constraints change
                    val constraints = ConstraintSet()
                    constraints.clone(rootLayout)
                    // When the title wraps, it takes the full width and the chip drops below it,
                    // aligned to its start with no end constraint.
                    if (titleText.lineCount > 1) {
                        constraints.connect(titleText.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                        constraints.connect(durationText.id, ConstraintSet.TOP, titleText.id, ConstraintSet.BOTTOM)
                        constraints.connect(durationText.id, ConstraintSet.START, titleText.id, ConstraintSet.START)
                        constraints.clear(durationText.id, ConstraintSet.END)
                    } else {
                        // When the title fits on one line, the title and the chip share the row:
                        // the chip is pinned to the top and end of the parent, and the title ends
                        // where the chip starts.
                        constraints.connect(titleText.id, ConstraintSet.END, durationText.id, ConstraintSet.START)
                        constraints.connect(
                            durationText.id,
                            ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.TOP
                        )
                        constraints.connect(durationText.id, ConstraintSet.START, titleText.id, ConstraintSet.END)
                        constraints.connect(durationText.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    }
                    constraints.applyTo(rootLayout)
                }
            })
            // Accessibility reads the label and the duration together, indexed by position.
            setAccessibilityState("$label, $duration", index = position)
        }
    }
}
