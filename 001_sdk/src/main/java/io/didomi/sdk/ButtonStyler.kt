package io.didomi.sdk

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.widget.Button

// Utilities for applying [TextTheme] to different kinds of Button instances.

internal fun Button.applyOutlineButtonTheme(theme: TextTheme) {
    // Make the button background outlined
    val bg = GradientDrawable().apply {
        // The dp values are converted to pixels. At density 2.0, the 5dp radius gives 10px and the
        // 1dp stroke gives 2px.
        cornerRadius = resources.displayMetrics.density * 5f
        setColor(Color.TRANSPARENT)
        setStroke((resources.displayMetrics.density * 1f).toInt(), theme.textColor)
    }
    background = bg
    // Icons are tinted with the text color, and empty drawable slots are skipped. SRC_IN keeps
    // each icon's shape and replaces its colors.
    compoundDrawablesRelative.forEach {
        it?.colorFilter = PorterDuffColorFilter(theme.textColor, PorterDuff.Mode.SRC_IN)
    }
    applyTheme(theme)
}

internal fun Button.applyBoldButtonTheme(theme: TextTheme) {
    // Make the button background transparent
    val bg = GradientDrawable().apply {
        setColor(Color.TRANSPARENT)
    }
    background = bg
    compoundDrawablesRelative.forEach {
        it?.colorFilter = PorterDuffColorFilter(theme.textColor, PorterDuff.Mode.SRC_IN)
    }
    applyTheme(theme)
    // Set after applyTheme, so bold is the final typeface.
    typeface = Typeface.DEFAULT_BOLD
}

/**
 * Applies the underline flag to the button for SDK versions below [sdkVersion] (Oreo, 26, by default).
 */
internal fun Button.applyUnderlineFallback(sdkVersion: Int = Build.VERSION_CODES.O) {
    if (Build.VERSION.SDK_INT < sdkVersion) {
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
