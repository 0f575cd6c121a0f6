/*
 * Lays out one bullet row: the binding is inflated straight into this layout, and each bind sets a
 * bullet glyph and a label, both styled with the theme's primary button style.
 */
package io.didomi.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

/**
 * A row that displays a bullet followed by a label.
 */
internal class BulletTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val binding = BulletRowBinding.inflate(LayoutInflater.from(context), this, true)

    // region Configuration

    fun bindItem(position: Int, label: String, preferencesTheme: ThemedTextStyles) {
        with (binding.bulletText) {
            applyTheme(preferencesTheme.primaryButtonStyle)
            text = "\u2022"
        }

        with (binding.titleText) {
            applyTheme(preferencesTheme.primaryButtonStyle)
            text = label
        }

        // Accessibility info gets the label and the row position, not the bullet glyph.
        applyAccessibilityInfo(label, position = position)
    }
}
