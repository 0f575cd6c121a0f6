/*
 * Displays one data-processing entry as an icon, a label and an optional retention-time badge, all
 * themed from the injected ThemeProvider. The binding is inflated and attached before init runs,
 * and init injects the theme provider, so bindDataProcessing can be called as soon as the view
 * exists. bindDataProcessing fills the three children and sets an accessibility description from
 * the label, the retention text and the entry's index.
 */
package io.didomi.sdk

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import javax.inject.Inject

internal class DataProcessingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = DataProcessingBinding.inflate(LayoutInflater.from(context), this, true)

    @Inject
    lateinit var themeProvider: ThemeProvider

    init {
        Didomi.getInstance().component.inject(this)
    }

    /**
     * Draws a solid rounded rectangle behind the text, converting the radius from dp to pixels;
     * for example, 4 dp at density 2.0 gives 8 px.
     */
    private fun TextView.setRoundedBackground(@ColorRes color: Int, cornerRadiusInDp: Int) {
        // Create a custom drawable for the background
        val drawable = GradientDrawable().apply {
            // Set the custom corner radius
            cornerRadius = resources.displayMetrics.density * cornerRadiusInDp
            setColor(ContextCompat.getColor(this@setRoundedBackground.context, color))
        }

        // Set the drawable as the background
        background = drawable
    }

    fun bindDataProcessing(index: Int, dataProcessingDisplay: DataProcessingDisplay) {
        binding.icon.apply {
            applyColorFilter(themeProvider.dialogStyleHelper.textTheme.textColor)
            // A top padding of half the label's line height moves the icon down so it sits roughly
            // level with the label's first line.
            setPadding(0, binding.labelView.lineHeight / 2, 0, 0)
        }
        binding.labelView.apply {
            applyTheme(themeProvider.dialogStyleHelper.textTheme)
            text = dataProcessingDisplay.label.trim()
        }
        binding.retentionTimeView.apply {
            // Without a retention label, the badge is removed from the layout rather than shown
            // empty.
            if (dataProcessingDisplay.retentionTimeLabel == null) {
                visibility = GONE
            } else {
                setRoundedBackground(R.color.didomi_retention_time_background, 4)
                // The badge text is always black on its fixed background color, whatever text
                // color the retention theme sets.
                applyTheme(themeProvider.dialogStyleHelper.retentionTheme.copy(textColor = Color.BLACK))
                text = HtmlTextUtils.toSpannedTrimmed(
                    String.format(
                        "<b>%s</b> %s",
                        dataProcessingDisplay.retentionTimePrefix,
                        dataProcessingDisplay.retentionTimeLabel
                    )
                )
            }
        }

        // The spoken text follows the visible text without the HTML: the label, then ", prefix
        // label" only when a retention label exists.
        val accessibilityLabel = dataProcessingDisplay.label + if (dataProcessingDisplay.retentionTimeLabel != null) {
            ", " + dataProcessingDisplay.retentionTimePrefix + " " + dataProcessingDisplay.retentionTimeLabel
        } else {
            ""
        }

        setAccessibilityState(
            contentDescription = accessibilityLabel,
            positionIndex = index,
        )
    }
}
