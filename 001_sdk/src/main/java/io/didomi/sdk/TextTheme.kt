/*
 * Immutable styling bundle pairing a text color with an optional background drawable and typeface.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

internal data class TextTheme(
    val background: GradientDrawable? = null,
    @ColorInt
    val textColor: Int,
    val typeface: Typeface? = null
)
