package io.didomi.sdk

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

/**
 * Style for texts
 * @param background drawable of the background
 * @param textColor of text
 * @param typeface of text
 */
internal data class TextTheme(
    val background: GradientDrawable? = null,
    @ColorInt val textColor: Int,
    val typeface: Typeface? = null
)
