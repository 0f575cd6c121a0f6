/*
 * Copies a TextTheme onto a TextView. A null background or typeface leaves the current one on the
 * view, while the text color is always set.
 */
package io.didomi.sdk

import android.widget.TextView

/**
 * Applies themes to views
 */
internal object ViewThemer {

    /**
     * Sets the text color, and the background and typeface when the theme has them
     */
    fun applyTextTheme(textView: TextView, theme: TextTheme) {
        theme.background?.let { textView.background = it }
        textView.setTextColor(theme.textColor)
        theme.typeface?.let { textView.typeface = it }
    }
}
