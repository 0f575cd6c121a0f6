/*
 * Row view for one data processing entry: a tinted icon, its label, an optional rounded
 * retention-time badge and a combined accessibility description. The binding is inflated into this
 * layout at construction; callers then call bind with the entry, its list position and the theme,
 * which styles the children and sets their text.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

@SuppressLint("ViewConstructor")
internal class DataProcessingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = DataProcessingItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(
        position: Int,
        dataProcessingDisplay: DataProcessingDisplay,
        preferencesTheme: ThemedTextStyles
    ) {
        binding.icon.applyTint(preferencesTheme.primaryButtonStyle.textColor)
        // Top padding of half the label's line height moves the icon down toward the first text
        // line; a 40px line height gives 20px.
        binding.icon.setPadding(0, binding.label.lineHeight / 2, 0, 0)
        binding.label.apply {
            applyTheme(preferencesTheme.primaryButtonStyle)
            text = dataProcessingDisplay.label.trim()
        }

        binding.retentionTime.apply {
            // With no retention label the badge is hidden and left out of the accessibility text.
            if (dataProcessingDisplay.retentionTimeLabel == null) {
                visibility = GONE
            } else {
                applyCornerBackground(
                    this,
                    R.color.didomi_retention_time_background,
                    4
                )
                applyTheme(
                    preferencesTheme.primaryTitleStyle
                        .copy(textColor = Color.BLACK)
                )
                text = "<b>${dataProcessingDisplay.retentionTimePrefix}</b> ${dataProcessingDisplay.retentionTimeLabel}".htmlToSpanned()
            }
        }

        // Screen readers get the label, prefix and retention label joined together, and position
        // sets the reading order.
        val dataProcessingAccessibilityInfo = if (dataProcessingDisplay.retentionTimeLabel != null) {
            "${dataProcessingDisplay.label}, ${dataProcessingDisplay.retentionTimePrefix} ${dataProcessingDisplay.retentionTimeLabel}"
        } else {
            dataProcessingDisplay.label
        }
        applyAccessibilityInfo(contentDescription = dataProcessingAccessibilityInfo, order = position)
    }

    private fun applyCornerBackground(
        view: TextView,
        colorResId: Int,
        radiusInDp: Int
    ) {
        val background = GradientDrawable()
        // Density converts dp to pixels: 4dp at density 2.75 gives an 11px radius.
        val cornerRadiusInPx = radiusInDp * view.resources.displayMetrics.density

        background.cornerRadius = cornerRadiusInPx
        background.setColor(ContextCompat.getColor(view.context, colorResId))
        view.background = background
    }
}
