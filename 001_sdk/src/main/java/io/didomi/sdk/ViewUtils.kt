/*
 * View extensions for fading views in and out, coloring dividers by theme, setting padding from
 * dimension resource ids, and toggling the enabled state together with alpha. Each fade first
 * cancels any running animation. It then returns early when the view is already in the target
 * state and scales the duration by the animator duration scale from ContextUtils. Visibility
 * changes inside the animation listener: at the start for a fade-in and at the end for a fade-out,
 * so the view stays visible while its alpha animates. When a fade returns early, no animation
 * starts and the callback is not invoked.
 */
package io.didomi.sdk

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat

/**
 * Perform a fade-in animation on a view if it is not already visible
 */
internal fun View.fadeIn(
    durationInMillis: Long,
    callback: (() -> Unit)? = null
) {
    clearAnimation()
    if (visibility == View.VISIBLE) return
    val anim = AnimationUtils.loadAnimation(
        context,
        R.anim.didomi_fade_in
    )
    // Example: 300 ms with a scale of 0.5 gives 150 ms, and a scale of 0 gives 0 ms.
    anim.duration = (durationInMillis * ContextUtils.getAnimatorDurationScale(context)).toLong()
    anim.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            // Shown at the start so the fade-in is visible from the first frame.
            this@fadeIn.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation?) {
            callback?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {
            // Empty
        }
    })
    startAnimation(anim)
}

/**
 * Perform a fade-out animation on a view if it is not already hidden
 */
internal fun View.fadeOut(
    durationInMillis: Long,
    endVisibility: Int = View.GONE,
    callback: (() -> Unit)? = null
) {
    clearAnimation()
    // Views that are INVISIBLE or GONE return here, so they are not animated and the callback is
    // not called.
    if (visibility != View.VISIBLE) return
    val anim = AnimationUtils.loadAnimation(
        context,
        R.anim.didomi_fade_out
    )
    anim.duration = (durationInMillis * ContextUtils.getAnimatorDurationScale(context)).toLong()
    anim.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            // Empty
        }

        override fun onAnimationEnd(animation: Animation?) {
            // endVisibility defaults to GONE; passing INVISIBLE keeps the view's space in the
            // layout.
            this@fadeOut.visibility = endVisibility
            callback?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {
            // Empty
        }
    })
    startAnimation(anim)
}

internal fun View.applyThemeBackground(themeProvider: ThemeProvider) {
    // Uses the bottom divider colors, not the divider colors used by setDividerVisible.
    setBackgroundColor(ContextCompat.getColor(context, if (themeProvider.isDarkTheme)
        R.color.didomi_dark_bottom_divider else R.color.didomi_light_bottom_divider))
}

internal fun View.setDividerVisible(themeProvider: ThemeProvider, visible: Boolean = true) {
    // Hiding leaves the background color as it was; only showing applies the theme color.
    if (visible) {
        val dividerColor = ContextCompat.getColor(context, if (themeProvider.isDarkTheme)
            R.color.didomi_dark_divider else R.color.didomi_light_divider)
        setBackgroundColor(dividerColor)
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
    } else {
        if (visibility != View.GONE) {
            visibility = View.GONE
        }
    }
}

internal fun View.setPaddingDimens(start: Int, top: Int, end: Int, bottom: Int) {
    setPaddingRelative(
        getDimensionOrZero(this, start),
        getDimensionOrZero(this, top),
        getDimensionOrZero(this, end),
        getDimensionOrZero(this, bottom)
    )
}

private fun getDimensionOrZero(view: View, dimenResId: Int): Int {
    // A resource id of 0 means no padding on that side, so setPaddingDimens(id, 0, 0, 0) pads only
    // the start; start and end follow the layout direction.
    return if (dimenResId != 0) view.resources.getDimensionPixelSize(dimenResId) else 0
}

internal fun View.disable() {
    apply {
        // The half alpha dims the view; enable() restores full alpha and re-enables it.
        alpha = 0.5f
        isEnabled = false
    }
}

internal fun View.enable() {
    apply {
        alpha = 1.0f
        isEnabled = true
    }
}
