/*
 * Extension functions restyle Android buttons from an O8 theme. They offer an outlined rounded
 * variant and a borderless bold-text variant, both tinting drawables with the theme text colour,
 * plus an API-dependent underline.
 */
package io.didomi.sdk

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.widget.Button

internal fun Button.applyOutlineStyle(theme: O8) {
    this.background = GradientDrawable().apply {
        // Radius and stroke width are given in dp and scaled by display density; at density 3 the
        // 5 dp radius becomes 15 px and the 1 dp stroke becomes 3 px.
        this.cornerRadius = 5 * resources.displayMetrics.density
        this.setColor(Color.TRANSPARENT)
        this.setStroke((1 * resources.displayMetrics.density).toInt(), theme.textColor)
    }
    this.compoundDrawablesRelative.forEach {
        it?.colorFilter = PorterDuffColorFilter(theme.textColor, PorterDuff.Mode.SRC_IN)
    }
    applyTheme(this, theme)
}

internal fun Button.applyTextStyle(theme: O8) {
    this.background = GradientDrawable().apply {
        this.setColor(Color.TRANSPARENT)
    }
    this.compoundDrawablesRelative.forEach {
        it?.colorFilter = PorterDuffColorFilter(theme.textColor, PorterDuff.Mode.SRC_IN)
    }
    applyTheme(this, theme)
    this.typeface = Typeface.DEFAULT_BOLD
}

/**
 * Underlines the text when the device API level is below 'olderThanApi'
 */
internal fun Button.applyStrikeThroughBelowApi(olderThanApi: Int = 26) {
    // With the default of 26, devices on API 25 or lower get the underline flag; or-ing keeps the
    // paint flags already set.
    if (Build.VERSION.SDK_INT < olderThanApi) {
        this.paintFlags = this.paintFlags or
            Paint.UNDERLINE_TEXT_FLAG
    }
}
